-- The events database that the server replacement (StubServer) builds at start-up and serves as
-- https://data.example/events.db. Schema version 3: Field has ten columns.
-- The rows give Date as a day offset from today; the UPDATE statements at the end turn it into
-- epoch seconds of that day's local midnight, so the calendar always has events in the coming
-- weeks, and set Date2 to the same instant in milliseconds.
-- Statements end with ';' at the end of a line; lines starting with '--' are comments.

CREATE TABLE Event (
    _id INTEGER PRIMARY KEY,
    Date INTEGER NOT NULL,
    Date2 INTEGER NOT NULL,
    Name TEXT NOT NULL,
    City TEXT NOT NULL,
    Address TEXT,
    GeoAddress TEXT NOT NULL DEFAULT '',
    Lat REAL NOT NULL,
    Lon REAL NOT NULL,
    Time TEXT,
    Distances TEXT,
    Price TEXT,
    Organizer TEXT,
    Promoter TEXT,
    Website TEXT,
    EMail TEXT,
    Forum TEXT,
    Source TEXT,
    Description TEXT,
    Cancelled TEXT,
    TravelDistance INTEGER NOT NULL DEFAULT 0,
    TravelDistanceSource INTEGER NOT NULL DEFAULT 0
);

-- Which Event columns the details screen shows, in Position order, with their labels.
-- FieldType: 0 text, 1 links, 2 date (epoch seconds), 3 text block, 4 e-mail, 5 linked text with
-- '/' shown as '-'. FieldType2 (-1 = none) overrides it when in 0..7: 3 puts the travel distance
-- row before the field, 6 is a list of links, 7 shows the cancelled notice.
CREATE TABLE Field (
    _id INTEGER PRIMARY KEY,
    Column TEXT NOT NULL,
    Label TEXT,
    Label_en TEXT,
    Label_nl TEXT,
    Label_fr TEXT,
    Label_de TEXT,
    FieldType INTEGER NOT NULL,
    FieldType2 INTEGER NOT NULL DEFAULT -1,
    Position INTEGER NOT NULL
);

INSERT INTO Field (_id, Column, Label, Label_en, Label_nl, Label_fr, Label_de, FieldType, FieldType2, Position) VALUES
(1, 'Date', 'Datum', 'Date', 'Datum', 'Date', 'Datum', 2, -1, 1),
(2, 'Time', 'Uur', 'Time', 'Uur', 'Heure', 'Zeit', 0, -1, 2),
(3, 'Address', 'Adres', 'Address', 'Adres', 'Adresse', 'Adresse', 0, 3, 3),
(4, 'Distances', 'Afstanden', 'Distances', 'Afstanden', 'Distances', 'Strecken', 0, -1, 4),
(5, 'Price', 'Prijs', 'Price', 'Prijs', 'Prix', 'Preis', 0, -1, 5),
(6, 'Organizer', 'Organisator', 'Organizer', 'Organisator', 'Organisateur', 'Veranstalter', 0, -1, 6),
(7, 'Website', 'Website', 'Website', 'Website', 'Site web', 'Webseite', 1, 6, 7),
(8, 'EMail', 'E-mail', 'E-mail', 'E-mail', 'E-mail', 'E-Mail', 4, -1, 8),
(9, 'Forum', 'Forum', 'Forum', 'Forum', 'Forum', 'Forum', 1, -1, 9),
(10, 'Source', 'Bron', 'Source', 'Bron', 'Source', 'Quelle', 1, 6, 10),
(11, 'Description', 'Omschrijving', 'Description', 'Omschrijving', 'Description', 'Beschreibung', 3, 0, 11),
(12, 'Cancelled', 'Geannuleerd', 'Cancelled', 'Geannuleerd', 'Annulé', 'Abgesagt', 0, 7, 12);

-- Cycling and walking tours and markets in Belgian towns, from 20 days ago to 60 days ahead.
INSERT INTO Event (_id, Date, Date2, Name, City, Address, GeoAddress, Lat, Lon, Time, Distances, Price, Organizer, Promoter, Website, EMail, Forum, Source, Description, Cancelled) VALUES
(1, -20, 0, 'Wintertocht', 'Oudenaarde', 'Markt, 9700 Oudenaarde', 'Markt, Oudenaarde', 50.8452, 3.6043, 'Start 08:00 - 13:00', '35 - 60 - 90 km', '€ 4 (leden € 3)', 'WTC De Ronde', NULL, 'https://www.wtcderonde.example/kalender, https://www.wtcderonde.example/inschrijven', 'info@wtcderonde.example', NULL, 'https://kalender.uitstap.example/e/5001', 'Toertocht langs bewegwijzerde lussen met bevoorrading onderweg. Helm aanbevolen.', NULL),
(2, -18, 0, 'Rommelmarkt Grote Markt', 'Sint-Niklaas', 'Grote Markt, 9100 Sint-Niklaas', 'Grote Markt, Sint-Niklaas', 51.1656, 4.1397, 'vanaf 7.00 tot 13:00', NULL, 'gratis', 'Stad Sint-Niklaas', NULL, 'https://www.snmarkten.example/kalender', 'info@snmarkten.example', NULL, 'https://kalender.uitstap.example/e/5002', 'Markt met kramen van particulieren en handelaars. Standplaats vooraf te reserveren.', NULL),
(3, -18, 0, 'Veldtoertocht Demervallei', 'Diest', 'Grote Markt, 3290 Diest', 'Grote Markt, Diest', 50.9849, 5.0510, 'Start 07:30 - 12:00', '25 - 40 - 55 km', '€ 5', 'MTB Team Diest', NULL, 'https://www.mtbdiest.example/kalender', 'info@mtbdiest.example', NULL, 'https://kalender.uitstap.example/e/5003', 'Bewegwijzerde MTB-tocht over bospaden en veldwegen, met afspuitplaats aan de aankomst.', NULL),
(4, -13, 0, 'Suikerwandeling', 'Tienen', 'Grote Markt, 3300 Tienen', 'Grote Markt, Tienen', 50.8075, 4.9380, 'Start 08:00 - 15:00', '6 - 12 - 21 km', '€ 2', 'Wandelclub De Suikerstappers', NULL, 'https://www.suikerstappers.example/kalender', 'info@suikerstappers.example', NULL, 'https://kalender.uitstap.example/e/5004', 'Bewegwijzerde wandeling met rustpost. Kinderwagens welkom op de kortste lus.', NULL),
(5, -11, 0, 'Boerenmarkt', 'Lier', 'Grote Markt, 2500 Lier', '', 51.1312, 4.5704, 'hele dag', NULL, 'gratis', 'Boerenmarkt Lier vzw', 'Uitstap', 'https://www.boerenmarktlier.example/kalender, https://www.boerenmarktlier.example/inschrijven', 'info@boerenmarktlier.example', NULL, 'https://kalender.uitstap.example/e/5005', 'Markt met kramen van particulieren en handelaars. Standplaats vooraf te reserveren.', NULL),
(6, -6, 0, 'Leietocht', 'Kortrijk', 'Grote Markt, 8500 Kortrijk', 'Grote Markt, Kortrijk', 50.8277, 3.2654, 'Start 07:30 - 14:00', '35 - 60 - 90 km', '€ 4 (leden € 3)', 'WTC Leiezonen', NULL, 'https://www.leiezonen.example/kalender', 'info@leiezonen.example', 'https://forum.fietsen.example/t/1006', 'https://kalender.uitstap.example/e/5006', 'Toertocht langs bewegwijzerde lussen met bevoorrading onderweg. Helm aanbevolen.', NULL),
(7, -6, 0, 'Vredeswandeling', 'Ieper', 'Grote Markt, 8900 Ieper', 'Grote Markt, Ieper', 50.8512, 2.8858, 'vanaf 8.00 tot 15:00', '6 - 12 - 21 km', '€ 2', 'Wandelclub De Westhoek', NULL, 'https://www.westhoekwandel.example/kalender', 'info@westhoekwandel.example', NULL, 'https://kalender.uitstap.example/e/5007', 'Bewegwijzerde wandeling met rustpost. Kinderwagens welkom op de kortste lus.', NULL),
(8, -4, 0, 'Kunstmarkt Markt', 'Brugge', 'Markt, 8000 Brugge', 'Markt, Brugge', 51.2089, 3.2242, 'vanaf 10.00 tot 18:00', NULL, 'gratis', 'Kunstkring Brugge', NULL, 'https://www.kunstbrugge.example/kalender', 'info@kunstbrugge.example', NULL, 'https://kalender.uitstap.example/e/5008', 'Markt met kramen van particulieren en handelaars. Standplaats vooraf te reserveren.', NULL),
(9, -1, 0, 'C-mine MTB-tocht', 'Genk', 'Stadsplein, 3600 Genk', 'Stadsplein, Genk', 50.9654, 5.5003, 'Start 07:00 - 12:00', '25 - 40 - 55 km', '€ 5', 'MTB Genk', NULL, 'https://www.mtbgenk.example/kalender, https://www.mtbgenk.example/inschrijven', 'info@mtbgenk.example', NULL, 'https://kalender.uitstap.example/e/5009', 'Bewegwijzerde MTB-tocht over bospaden en veldwegen, met afspuitplaats aan de aankomst.', NULL),
(10, 0, 0, 'Avondwandeling langs de Dijle', 'Leuven', 'Ladeuzeplein, 3000 Leuven', 'Ladeuzeplein, Leuven', 50.8795, 4.7055, 'Start 18:00 - 20:00', '6 - 12 - 21 km', '€ 2', 'Wandelclub De Dijlestappers', 'Uitstap', 'https://www.dijlestappers.example/kalender', 'info@dijlestappers.example', NULL, 'https://kalender.uitstap.example/e/5010', 'Bewegwijzerde wandeling met rustpost. Kinderwagens welkom op de kortste lus.', NULL),
(11, 0, 0, 'Zaterdagmarkt', 'Hasselt', 'Kolonel Dusartplein, 3500 Hasselt', 'Kolonel Dusartplein, Hasselt', 50.9316, 5.3369, 'vanaf 8.00 tot 13:00', NULL, 'gratis', 'Stad Hasselt', NULL, 'https://www.hasseltmarkt.example/kalender', 'info@hasseltmarkt.example', NULL, 'https://kalender.uitstap.example/e/5011', 'Markt met kramen van particulieren en handelaars. Standplaats vooraf te reserveren.', NULL),
(12, 2, 0, 'Lentetocht', 'Gent', 'Sint-Pietersplein, 9000 Gent', 'Sint-Pietersplein, Gent', 51.0421, 3.7264, 'Start 08:00 - 14:00', '35 - 60 - 90 km', '€ 4 (leden € 3)', 'WTC De Zwaluwen', NULL, 'https://www.dezwaluwen.example/kalender', 'info@dezwaluwen.example', 'https://forum.fietsen.example/t/1012', 'https://kalender.uitstap.example/e/5012', 'Toertocht langs bewegwijzerde lussen met bevoorrading onderweg. Helm aanbevolen.', NULL),
(13, 2, 0, 'Rommelmarkt Grote Markt', 'Aalst', 'Grote Markt, 9300 Aalst', 'Grote Markt, Aalst', 50.9380, 4.0400, 'vanaf 6.00 tot 13:00', NULL, 'gratis', 'Feestcomité Aalst', NULL, 'https://www.aalstmarkt.example/kalender, https://www.aalstmarkt.example/inschrijven', 'info@aalstmarkt.example', NULL, 'https://kalender.uitstap.example/e/5013', 'Markt met kramen van particulieren en handelaars. Standplaats vooraf te reserveren.', NULL),
(14, 2, 0, 'Dijlewandeling', 'Mechelen', 'Vismarkt, 2800 Mechelen', '', 51.0299, 4.4781, 'hele dag', '6 - 12 - 21 km', '€ 2', 'Wandelclub De Maneblussers', NULL, 'https://www.maneblussers.example/kalender', 'info@maneblussers.example', NULL, 'https://kalender.uitstap.example/e/5014', 'Bewegwijzerde wandeling met rustpost. Kinderwagens welkom op de kortste lus.', NULL),
(15, 3, 0, 'Kasseientocht', 'Geraardsbergen', 'Markt, 9500 Geraardsbergen', 'Markt, Geraardsbergen', 50.7736, 3.8818, 'Start 07:30 - 13:30', '35 - 60 - 90 km', '€ 4 (leden € 3)', 'WTC De Muur', 'Uitstap', 'https://www.wtcdemuur.example/kalender', 'info@wtcdemuur.example', NULL, 'https://kalender.uitstap.example/e/5015', 'Toertocht langs bewegwijzerde lussen met bevoorrading onderweg. Helm aanbevolen.', NULL),
(16, 5, 0, 'Scheldeprijs voor toeristen', 'Antwerpen', 'Groenplaats, 2000 Antwerpen', 'Groenplaats, Antwerpen', 51.2189, 4.4006, 'Start 08:00 - 14:00', '35 - 60 - 90 km', '€ 4 (leden € 3)', 'WTC Sinjoren', NULL, 'https://www.sinjoren.example/kalender', 'info@sinjoren.example', 'https://forum.fietsen.example/t/1016', 'https://kalender.uitstap.example/e/5016', 'Toertocht langs bewegwijzerde lussen met bevoorrading onderweg. Helm aanbevolen.', 'cancelled'),
(17, 5, 0, 'Boerenmarkt Ladeuzeplein', 'Leuven', 'Ladeuzeplein, 3000 Leuven', 'Ladeuzeplein, Leuven', 50.8795, 4.7055, 'vanaf 9.30 tot 16:00', NULL, 'gratis', 'Boerenmarkt Leuven vzw', NULL, 'https://www.boerenleuven.example/kalender, https://www.boerenleuven.example/inschrijven', 'info@boerenleuven.example', NULL, 'https://kalender.uitstap.example/e/5017', 'Markt met kramen van particulieren en handelaars. Standplaats vooraf te reserveren.', NULL),
(18, 5, 0, 'Randonnée VTT de la Citadelle', 'Namur', 'Route Merveilleuse, 5000 Namur', 'Route Merveilleuse, Namur', 50.4592, 4.8608, 'Départ 08:00 - 13:00', '25 - 40 - 55 km', '€ 5', 'VTT Club Namurois', NULL, 'https://www.vttnamur.example/kalender', 'info@vttnamur.example', 'https://forum.fietsen.example/t/1018', 'https://kalender.uitstap.example/e/5018', 'Bewegwijzerde MTB-tocht over bospaden en veldwegen, met afspuitplaats aan de aankomst.', NULL),
(19, 5, 0, 'Scheldewandeling', 'Dendermonde', 'Grote Markt, 9200 Dendermonde', 'Grote Markt, Dendermonde', 51.0286, 4.1010, 'Start 08:00 - 15:00', '6 - 12 - 21 km', '€ 2', 'Wandelclub De Ros Beiaard', NULL, 'https://www.rosbeiaard.example/kalender', 'info@rosbeiaard.example', NULL, 'https://kalender.uitstap.example/e/5019', 'Bewegwijzerde wandeling met rustpost. Kinderwagens welkom op de kortste lus.', NULL),
(20, 6, 0, 'Kusttocht', 'Oostende', 'Wapenplein, 8400 Oostende', 'Wapenplein, Oostende', 51.2298, 2.9178, 'Start 08:30 - 14:30', '35 - 60 - 90 km', '€ 4 (leden € 3)', 'WTC Zeewind', 'Uitstap', 'https://www.zeewind.example/kalender', 'info@zeewind.example', 'https://forum.fietsen.example/t/1020', 'https://kalender.uitstap.example/e/5020', 'Toertocht langs bewegwijzerde lussen met bevoorrading onderweg. Helm aanbevolen.', NULL),
(21, 6, 0, 'Antiekmarkt', 'Tongeren', 'Leopoldwal, 3700 Tongeren', 'Leopoldwal, Tongeren', 50.7803, 5.4643, 'vanaf 7.00 tot 13:00', NULL, 'gratis', 'Stad Tongeren', NULL, 'https://www.antiektongeren.example/kalender, https://www.antiektongeren.example/inschrijven', 'info@antiektongeren.example', NULL, 'https://kalender.uitstap.example/e/5021', 'Markt met kramen van particulieren en handelaars. Standplaats vooraf te reserveren.', NULL),
(22, 8, 0, 'Scheldetocht', 'Antwerpen', 'Steenplein, 2000 Antwerpen', 'Steenplein, Antwerpen', 51.2227, 4.3973, 'Start 07:30 - 13:00', '35 - 60 - 90 km', '€ 4 (leden € 3)', 'WTC Sinjoren', NULL, 'https://www.sinjoren.example/kalender', 'info@sinjoren.example', 'https://forum.fietsen.example/t/1022', 'https://kalender.uitstap.example/e/5022', 'Toertocht langs bewegwijzerde lussen met bevoorrading onderweg. Helm aanbevolen.', NULL),
(23, 9, 0, 'Netewandeling', 'Lier', 'Grote Markt, 2500 Lier', 'Grote Markt, Lier', 51.1312, 4.5704, 'vanaf 8.00 tot 15:00', '6 - 12 - 21 km', '€ 2', 'Wandelclub Lierse Stappers', NULL, 'https://www.lierstappers.example/kalender', 'info@lierstappers.example', NULL, 'https://kalender.uitstap.example/e/5023', 'Bewegwijzerde wandeling met rustpost. Kinderwagens welkom op de kortste lus.', NULL),
(24, 9, 0, 'Bloemenmarkt', 'Brussel', 'Grote Markt, 1000 Brussel', 'Grote Markt, Brussel', 50.8467, 4.3524, 'vanaf 8.00 tot 14:00', NULL, 'gratis', 'Stad Brussel', NULL, 'https://www.bloemenbrussel.example/kalender', 'info@bloemenbrussel.example', NULL, 'https://kalender.uitstap.example/e/5024', 'Markt met kramen van particulieren en handelaars. Standplaats vooraf te reserveren.', NULL),
(25, 12, 0, 'Hoevetocht', 'Hasselt', 'Grote Markt, 3500 Hasselt', 'Grote Markt, Hasselt', 50.9302, 5.3378, 'Start 07:30 - 14:00', '35 - 60 - 90 km', '€ 4 (leden € 3)', 'WTC Hasselt', 'Uitstap', 'https://www.wtchasselt.example/kalender, https://www.wtchasselt.example/inschrijven', 'info@wtchasselt.example', NULL, 'https://kalender.uitstap.example/e/5025', 'Toertocht langs bewegwijzerde lussen met bevoorrading onderweg. Helm aanbevolen.', NULL),
(26, 12, 0, 'Rommelmarkt Vrijdagmarkt', 'Gent', 'Vrijdagmarkt, 9000 Gent', 'Vrijdagmarkt, Gent', 51.0567, 3.7262, 'vanaf 7.00 tot 13:00', NULL, 'gratis', 'Feestcomité Patershol', NULL, 'https://www.patershol.example/kalender', 'info@patershol.example', NULL, 'https://kalender.uitstap.example/e/5026', 'Markt met kramen van particulieren en handelaars. Standplaats vooraf te reserveren.', NULL),
(27, 12, 0, 'Ardennentocht', 'Dinant', 'Place Reine Astrid, 5500 Dinant', '', 50.2609, 4.9125, 'hele dag', '25 - 40 - 55 km', '€ 5', 'VTT Haute-Meuse', NULL, 'https://www.vttmeuse.example/kalender', 'info@vttmeuse.example', NULL, 'https://kalender.uitstap.example/e/5027', 'Bewegwijzerde MTB-tocht over bospaden en veldwegen, met afspuitplaats aan de aankomst.', NULL),
(28, 13, 0, 'Abdijwandeling', 'Leuven', 'Grote Markt, 3000 Leuven', 'Grote Markt, Leuven', 50.8789, 4.7010, 'Start 09:00 - 16:00', '6 - 12 - 21 km', '€ 2', 'Wandelclub De Dijlestappers', NULL, 'https://www.dijlestappers.example/kalender', 'info@dijlestappers.example', NULL, 'https://kalender.uitstap.example/e/5028', 'Bewegwijzerde wandeling met rustpost. Kinderwagens welkom op de kortste lus.', NULL),
(29, 16, 0, 'Vlaanderens Mooiste voor toeristen', 'Kortrijk', 'Grote Markt, 8500 Kortrijk', 'Grote Markt, Kortrijk', 50.8277, 3.2654, 'Start 07:00 - 13:00', '35 - 60 - 90 km', '€ 4 (leden € 3)', 'WTC Leiezonen', NULL, 'https://www.leiezonen.example/kalender, https://www.leiezonen.example/inschrijven', 'info@leiezonen.example', NULL, 'https://kalender.uitstap.example/e/5029', 'Toertocht langs bewegwijzerde lussen met bevoorrading onderweg. Helm aanbevolen.', NULL),
(30, 16, 0, 'Boekenmarkt', 'Mechelen', 'Grote Markt, 2800 Mechelen', 'Grote Markt, Mechelen', 51.0282, 4.4803, 'vanaf 9.00 tot 17:00', NULL, 'gratis', 'Stad Mechelen', 'Uitstap', 'https://www.boekenmechelen.example/kalender', 'info@boekenmechelen.example', NULL, 'https://kalender.uitstap.example/e/5030', 'Markt met kramen van particulieren en handelaars. Standplaats vooraf te reserveren.', NULL),
(31, 20, 0, 'Kempentocht', 'Turnhout', 'Grote Markt, 2300 Turnhout', 'Grote Markt, Turnhout', 51.3225, 4.9446, 'Start 07:30 - 14:00', '35 - 60 - 90 km', '€ 4 (leden € 3)', 'WTC Kempenland', NULL, 'https://www.kempenland.example/kalender', 'info@kempenland.example', NULL, 'https://kalender.uitstap.example/e/5031', 'Toertocht langs bewegwijzerde lussen met bevoorrading onderweg. Helm aanbevolen.', NULL),
(32, 23, 0, 'Reiewandeling', 'Brugge', 'Markt, 8000 Brugge', 'Markt, Brugge', 51.2089, 3.2242, 'Start 09:00 - 15:00', '6 - 12 - 21 km', '€ 2', 'Wandelclub Brugse Stappers', NULL, 'https://www.brugsestappers.example/kalender', 'info@brugsestappers.example', NULL, 'https://kalender.uitstap.example/e/5032', 'Bewegwijzerde wandeling met rustpost. Kinderwagens welkom op de kortste lus.', NULL),
(33, 23, 0, 'Randonnée des Coteaux', 'Liège', 'Place Saint-Lambert, 4000 Liège', 'Place Saint-Lambert, Liège', 50.6451, 5.5733, 'Départ 07:30 - 12:30', '25 - 40 - 55 km', '€ 5', 'VTT Club Liégeois', NULL, 'https://www.vttliege.example/kalender, https://www.vttliege.example/inschrijven', 'info@vttliege.example', NULL, 'https://kalender.uitstap.example/e/5033', 'Bewegwijzerde MTB-tocht over bospaden en veldwegen, met afspuitplaats aan de aankomst.', NULL),
(34, 27, 0, 'Jaarmarkt', 'Aalst', 'Grote Markt, 9300 Aalst', 'Grote Markt, Aalst', 50.9380, 4.0400, 'hele dag', NULL, 'gratis', 'Feestcomité Aalst', NULL, 'https://www.aalstmarkt.example/kalender', 'info@aalstmarkt.example', NULL, 'https://kalender.uitstap.example/e/5034', 'Markt met kramen van particulieren en handelaars. Standplaats vooraf te reserveren.', NULL),
(35, 30, 0, 'Zomertocht', 'Brussel', 'Jubelpark, 1000 Brussel', 'Jubelpark, Brussel', 50.8404, 4.3930, 'Start 08:00 - 14:00', '35 - 60 - 90 km', '€ 4 (leden € 3)', 'WTC Zinneke', 'Uitstap', 'https://www.zinneke.example/kalender', 'info@zinneke.example', NULL, 'https://kalender.uitstap.example/e/5035', 'Toertocht langs bewegwijzerde lussen met bevoorrading onderweg. Helm aanbevolen.', NULL),
(36, 30, 0, 'Waaslandwandeling', 'Sint-Niklaas', 'Grote Markt, 9100 Sint-Niklaas', 'Grote Markt, Sint-Niklaas', 51.1656, 4.1397, 'Start 07:30 - 15:00', '6 - 12 - 21 km', '€ 2', 'Wandelclub De Wase Stappers', NULL, 'https://www.wasestappers.example/kalender', 'info@wasestappers.example', NULL, 'https://kalender.uitstap.example/e/5036', 'Bewegwijzerde wandeling met rustpost. Kinderwagens welkom op de kortste lus.', NULL),
(37, 34, 0, 'Maasroute', 'Namur', 'Place d''Armes, 5000 Namur', 'Place d''Armes, Namur', 50.4628, 4.8686, 'Départ 08:00 - 14:00', '35 - 60 - 90 km', '€ 4 (leden € 3)', 'Cyclo Club Namur', NULL, 'https://www.cyclonamur.example/kalender, https://www.cyclonamur.example/inschrijven', 'info@cyclonamur.example', NULL, 'https://kalender.uitstap.example/e/5037', 'Toertocht langs bewegwijzerde lussen met bevoorrading onderweg. Helm aanbevolen.', NULL),
(38, 41, 0, 'Kanaaltocht', 'Brugge', 'Markt, 8000 Brugge', 'Markt, Brugge', 51.2089, 3.2242, 'Start 08:00 - 14:00', '35 - 60 - 90 km', '€ 4 (leden € 3)', 'WTC Brugse Vrije', NULL, 'https://www.brugsevrije.example/kalender', 'info@brugsevrije.example', 'https://forum.fietsen.example/t/1038', 'https://kalender.uitstap.example/e/5038', 'Toertocht langs bewegwijzerde lussen met bevoorrading onderweg. Helm aanbevolen.', NULL),
(39, 41, 0, 'Rommelmarkt Ladeuzeplein', 'Leuven', 'Ladeuzeplein, 3000 Leuven', 'Ladeuzeplein, Leuven', 50.8795, 4.7055, 'vanaf 6.00 tot 14:00', NULL, 'gratis', 'Feestcomité Leuven', NULL, 'https://www.feestleuven.example/kalender', 'info@feestleuven.example', NULL, 'https://kalender.uitstap.example/e/5039', 'Markt met kramen van particulieren en handelaars. Standplaats vooraf te reserveren.', NULL),
(40, 48, 0, 'Polderwandeling', 'Oostende', 'Wapenplein, 8400 Oostende', 'Wapenplein, Oostende', 51.2298, 2.9178, 'Start 08:00 - 15:00', '6 - 12 - 21 km', '€ 2', 'Wandelclub De Zeemeeuwen', 'Uitstap', 'https://www.zeemeeuwen.example/kalender', 'info@zeemeeuwen.example', NULL, 'https://kalender.uitstap.example/e/5040', 'Bewegwijzerde wandeling met rustpost. Kinderwagens welkom op de kortste lus.', NULL),
(41, 55, 0, 'Herfsttocht', 'Gent', 'Sint-Pietersplein, 9000 Gent', 'Sint-Pietersplein, Gent', 51.0421, 3.7264, 'hele dag', '35 - 60 - 90 km', '€ 4 (leden € 3)', 'WTC De Zwaluwen', NULL, 'https://www.dezwaluwen.example/kalender, https://www.dezwaluwen.example/inschrijven', 'info@dezwaluwen.example', NULL, 'https://kalender.uitstap.example/e/5041', 'Toertocht langs bewegwijzerde lussen met bevoorrading onderweg. Helm aanbevolen.', NULL),
(42, 60, 0, 'Kastelentocht', 'Mechelen', 'Grote Markt, 2800 Mechelen', 'Grote Markt, Mechelen', 51.0282, 4.4803, 'Start 08:00 - 14:00', '35 - 60 - 90 km', '€ 4 (leden € 3)', 'WTC Maneblussers', NULL, 'https://www.wtcmaneblussers.example/kalender', 'info@wtcmaneblussers.example', 'https://forum.fietsen.example/t/1042', 'https://kalender.uitstap.example/e/5042', 'Toertocht langs bewegwijzerde lussen met bevoorrading onderweg. Helm aanbevolen.', NULL);

UPDATE Event SET Date = strftime('%s', date('now', 'localtime', Date || ' days'), 'utc');
UPDATE Event SET Date2 = Date * 1000;
