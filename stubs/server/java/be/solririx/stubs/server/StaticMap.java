// In-process replacement for the app's servers (data.example, codes.example, maps.googleapis.com),
// used by the tests and the launcher: draws a static map image (a plain background with a dot per
// marker, placed by the Web Mercator projection) and encodes it as PNG.
package be.solririx.stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class StaticMap {

    private static final int BACKGROUND = 0xECE8DF;
    private static final int DOT = 0x303030;
    private static final int DOT_RADIUS = 4;
    /** Room kept free around the markers when the zoom is fitted to them. */
    private static final int MARGIN = 16;
    private static final int MAX_FITTED_ZOOM = 15;

    private StaticMap() {
    }

    /**
     * center and zoom may be null: the center is then the middle of the markers' bounds and the
     * zoom the largest (up to 15) at which every marker fits.
     */
    static byte[] draw(int width, int height, double[] center, Integer zoom, List<double[]> markers)
            throws IOException {
        double cx;
        double cy;
        if (center != null) {
            cx = worldX(center[1]);
            cy = worldY(center[0]);
        } else {
            double minX = Double.MAX_VALUE;
            double maxX = -Double.MAX_VALUE;
            double minY = Double.MAX_VALUE;
            double maxY = -Double.MAX_VALUE;
            for (double[] marker : markers) {
                minX = Math.min(minX, worldX(marker[1]));
                maxX = Math.max(maxX, worldX(marker[1]));
                minY = Math.min(minY, worldY(marker[0]));
                maxY = Math.max(maxY, worldY(marker[0]));
            }
            cx = (minX + maxX) / 2;
            cy = (minY + maxY) / 2;
        }
        int z = zoom != null ? zoom : fitZoom(width, height, cx, cy, markers);
        double scale = Math.pow(2, z);
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, BACKGROUND);
        for (double[] marker : markers) {
            double px = (worldX(marker[1]) - cx) * scale + width / 2.0;
            double py = (worldY(marker[0]) - cy) * scale + height / 2.0;
            dot(pixels, width, height, (int) Math.round(px), (int) Math.round(py));
        }
        return encodePng(width, height, pixels);
    }

    /** Web Mercator x of a longitude at zoom 0, 0..256. */
    static double worldX(double lng) {
        return (lng + 180) / 360 * 256;
    }

    /** Web Mercator y of a latitude at zoom 0, 0..256 (north at the top). */
    static double worldY(double lat) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(lat))));
        return 256 * (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI));
    }

    private static int fitZoom(int width, int height, double cx, double cy, List<double[]> markers) {
        for (int z = MAX_FITTED_ZOOM; z > 0; z--) {
            double scale = Math.pow(2, z);
            boolean fits = true;
            for (double[] marker : markers) {
                if (Math.abs(worldX(marker[1]) - cx) * scale > width / 2.0 - MARGIN
                        || Math.abs(worldY(marker[0]) - cy) * scale > height / 2.0 - MARGIN) {
                    fits = false;
                    break;
                }
            }
            if (fits) {
                return z;
            }
        }
        return 0;
    }

    private static void dot(int[] pixels, int width, int height, int x, int y) {
        for (int dy = -DOT_RADIUS; dy <= DOT_RADIUS; dy++) {
            for (int dx = -DOT_RADIUS; dx <= DOT_RADIUS; dx++) {
                int px = x + dx;
                int py = y + dy;
                if (dx * dx + dy * dy <= DOT_RADIUS * DOT_RADIUS && px >= 0 && py >= 0 && px < width && py < height) {
                    pixels[py * width + px] = DOT;
                }
            }
        }
    }

    /**
     * An 8-bit RGB PNG: signature, IHDR, one zlib-compressed IDAT (each row led by filter 0), IEND.
     */
    static byte[] encodePng(int width, int height, int[] pixels) throws IOException {
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflate = new DeflaterOutputStream(compressed)) {
            byte[] row = new byte[1 + width * 3];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int rgb = pixels[y * width + x];
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                deflate.write(row);
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream ihdr = new DataOutputStream(header);
        ihdr.writeInt(width);
        ihdr.writeInt(height);
        ihdr.writeByte(8); // bit depth
        ihdr.writeByte(2); // colour type RGB
        ihdr.writeByte(0); // deflate
        ihdr.writeByte(0); // adaptive filtering
        ihdr.writeByte(0); // no interlace

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", compressed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
