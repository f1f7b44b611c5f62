package be.solririx.events.day;

import android.widget.SeekBar;

import be.solririx.events.DrawableRes;

/**
 * This class is used to set the display icon for the current selected value in the review
 * editor.
 *
 */
class ScoreSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ReviewEditorFragment fragment;

    ScoreSeekBarListener(ReviewEditorFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Also runs for programmatic changes, since fromUser is ignored. Below 50 shows thumbs-down,
     * so 49 gives thumbs-down and 50 gives the review icon.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        fragment.scorePercent.setText(progress + "%");
        if (progress < 50) {
            fragment.scoreIcon.setImageResource(DrawableRes.icon_thumbs_down);
        } else {
            fragment.scoreIcon.setImageResource(DrawableRes.icon_review);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
