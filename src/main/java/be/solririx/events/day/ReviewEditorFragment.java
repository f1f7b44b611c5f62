/*
 * Fragment that lets the user edit the remarks and 0–100 score of one review, identified by an
 * event id taken from its arguments. The review is loaded lazily from ReviewCache and kept in a
 * field, so the views, deleteReview and saveReview all work on the same entry object. Edits reach
 * the cache only in saveReview, which also shares the entry. Scrolling fades the toolbar of the
 * hosting ReviewDetailsActivity and shifts the header image. onScrolled also runs from onAttach
 * and onViewCreated, so the starting state is applied before any scroll.
 */
package be.solririx.events.day;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import be.solririx.events.AppUtils;
import be.solririx.events.ImageLoader;
import be.solririx.events.LayoutIds;
import be.solririx.events.TextScaler;
import be.solririx.events.ViewIds;
import be.solririx.events.activities.ReviewDetailsActivity;
import be.solririx.events.model.forecast.ReviewCache;
import be.solririx.events.model.forecast.ReviewEntry;
import be.solririx.events.views.ObservableScrollView;
import be.solririx.events.views.ScrollViewListener;

/**
 * A {@link Fragment} subclass to handle editing a {@link ReviewEntry}.
 *
 * Use the {@link ReviewEditorFragment#createArguments} factory method to
 * create the arguments of this fragment.
 *
 */
public class ReviewEditorFragment extends Fragment implements ScrollViewListener {
    /**
     * Key under which createArguments stores the event id and onCreate reads it back.
     */
    private static final String ARG_EVENT_ID ="event";

    /**
     * Stays 0 when the fragment has no arguments or the key is absent, since getLong falls back to
     * 0.
     */
    private long eventId;
    /**
     * Filled by getReview; a null lookup result is not kept, so the next getReview call searches
     * again.
     */
    private ReviewEntry review;

    private ObservableScrollView scroller;
    private ImageView headImage;

    private EditText remarksInput;
    private SeekBar scoreBar;
    /**
     * Package-private so that ScoreSeekBarListener can update the icon and percentage text.
     */
    ImageView scoreIcon;
    TextView scorePercent;
    private Button clearButton;
    private Button saveButton;
    private TextView titleText;
    private TextView subtitleText;
    /**
     * Set in onAttach; while it is null, onScrolled returns without doing anything.
     */
    private ReviewDetailsActivity detailsActivity;

    /**
     * Use this factory method to create a new arguments bundle.
     *
     * @param eventId The eventId as a long number.
     *
     * @return A new Bundle instance.
     */
    public static Bundle createArguments(long eventId) {
        Bundle args = new Bundle();
        args.putLong(ARG_EVENT_ID, eventId);
        return args;
    }

    /**
     * Opens the cache only on the first successful lookup, and closes it in finally even if
     * findOrFetch throws.
     */
    private ReviewEntry getReview() {
        if (review == null) {
            final ReviewCache cache = ReviewCache.open(getActivity());
            try {
                review = cache.findOrFetch(eventId);
            } finally {
                cache.close();
            }
        }
        return review;
    }

    private void loadHeadImage(ReviewEntry review, ImageView imageView) {
        ImageLoader.load(getActivity(), review.lat, review.lon, imageView);
    }

    /**
     * Any failure in opening or deleting is printed and swallowed, so ClearClickListener still
     * finishes the activity afterwards.
     */
    final void deleteReview() {
        try {
            final ReviewCache cache = ReviewCache.open(getActivity());
            try {
                cache.delete(getReview());
            } finally {
                cache.close();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the inputs into the cached entry before saving, so the in-memory entry keeps the
     * edits even if save or share then throws; such errors are printed, and the cache is still
     * closed.
     */
    final void saveReview() {
        try {
            final ReviewCache cache = ReviewCache.open(getActivity());
            try {
                ReviewEntry ent = getReview();

                ent.remarks = remarksInput.getText().toString();
                // Lies in 0–100, because onCreateView set the bar's max to 100.
                ent.score = scoreBar.getProgress();

                cache.save(ent);

                AppUtils.share(getActivity(), ent);
            } finally {
                cache.close();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onScrolled(ObservableScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (detailsActivity == null) {
            return;
        }
        // Goes linearly from 0 to 1 over the header image's height; for example, scrollY 150 with
        // a 300-pixel image gives 0.5.
        double alpha;
        if (scrollY <= 0) {
            alpha = 0d;
        } else if (headImage == null) {
            // Nothing can be computed before the view exists, because the ratio needs the image
            // height.
            return;
        } else if (scrollY < headImage.getHeight()) {
            alpha = (double)scrollY / (double)headImage.getHeight();
        } else {
            alpha = 1d;
        }
        detailsActivity.updateToolbarAlpha(alpha);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (headImage != null) {
                // Moves the image at half the scroll speed; integer division turns scrollY 151
                // into 75.
                headImage.setTranslationY(scrollY / 2);
            }
        }

        // Hide title while transitioning title bar
        if (titleText != null && subtitleText != null) {
            // The title hides only above 0.5, so at exactly 0.5 (scrollY 150 of 300) it is still
            // visible.
            if (alpha > 0.5) {
                titleText.setVisibility(View.GONE);
                subtitleText.setVisibility(View.GONE);
            } else {
                titleText.setVisibility(View.VISIBLE);
                subtitleText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            detailsActivity = (ReviewDetailsActivity)context;
            // No views exist yet at this point, so this call only sets the toolbar alpha to 0.
            onScrolled(scroller, 0, 0, 0, 0);
        } catch (ClassCastException e) {
            // Attachment fails for any host other than ReviewDetailsActivity.
            throw new ClassCastException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            eventId = getArguments().getLong(ARG_EVENT_ID, 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(LayoutIds.review_editor, container, false);

        TextScaler.scaleText(getActivity(), rootView.findViewById(ViewIds.wrapper));

        final ReviewEntry ent = getReview();
        // When no review is found, the layout is still returned but the view fields stay null; the
        // null checks in onScrolled cover this case.
        if (ent != null) {
            scroller = (ObservableScrollView)rootView.findViewById(ViewIds.scroller);
            scroller.setScrollViewListener(this);
            headImage = (ImageView)rootView.findViewById(ViewIds.headImg);
            titleText = (TextView)rootView.findViewById(ViewIds.text1);
            subtitleText = (TextView)rootView.findViewById(ViewIds.text2);
            titleText.setText(ent.city);
            subtitleText.setText(ent.name);

            remarksInput = (EditText)rootView.findViewById(ViewIds.remarks);
            scoreBar = (SeekBar) rootView.findViewById(ViewIds.seekBar);
            scorePercent = (TextView) rootView.findViewById(ViewIds.score_percent);
            scoreIcon = (ImageView) rootView.findViewById(ViewIds.imageView2);

            // Must come before setProgress, so a stored score up to 100 is not clamped to the
            // default max.
            scoreBar.setMax(100);

            final SeekBar.OnSeekBarChangeListener seekBarListener = new ScoreSeekBarListener(this);

            // The listener is registered before setProgress below, so that setting the stored
            // score can update the percent text and icon.
            scoreBar.setOnSeekBarChangeListener(seekBarListener);

            clearButton = (Button)rootView.findViewById(ViewIds.button_clear);
            clearButton.setOnClickListener(new ClearClickListener(this));

            saveButton = (Button)rootView.findViewById(ViewIds.button_save);
            saveButton.setOnClickListener(new CloseClickListener(this));

            scoreBar.setProgress(ent.score);
            remarksInput.setText(ent.remarks);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Reads the field that getReview filled during onCreateView.
        if (review != null) {
            loadHeadImage(review, headImage);
        }
        // Applies the starting state now that the views exist: alpha 0, no image offset, title
        // shown.
        onScrolled(scroller, 0, 0, 0, 0);
        // Keeps the soft keyboard closed when the editor opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

}
