/*
 * Looks up every view of one recorded-video row once, so binding and listener setup reuse these
 * references instead of searching the layout again.
 */
package app.video.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltezo.emocallrecorder.R;

class VideoViewHolder extends RecyclerView.ViewHolder {

    public final TextView nameText;
    public final ImageView thumbView;
    public final TextView sizeText;
    public final TextView durationText;
    public final TextView dayText;
    public final ImageView moreButton;
    public final ImageView showButton;
    public final ImageView playButton;
    /**
     * fakeView and hiddenView are overlays that the adapter switches between VISIBLE and GONE on
     * each bind.
     */
    final RelativeLayout fakeView;
    public final ImageView favoriteButton;
    final RelativeLayout hiddenView;

    /**
     * findViewById returns null for an id absent from the inflated row, and binding would then
     * fail on that field.
     */
    public VideoViewHolder(View view) {
        super(view);
        nameText = view.findViewById(R.id.text_view_name);
        thumbView = view.findViewById(R.id.image_view_thumb);
        sizeText = view.findViewById(R.id.text_view_size);
        durationText = view.findViewById(R.id.text_view_duration);
        dayText = view.findViewById(R.id.text_view_day);
        moreButton = view.findViewById(R.id.more_btn);
        showButton = view.findViewById(R.id.show_content_btn);
        playButton = view.findViewById(R.id.play_content_btn);
        fakeView = view.findViewById(R.id.fake_view);
        favoriteButton = view.findViewById(R.id.favorite_btn);
        hiddenView = view.findViewById(R.id.content_hidden_view);
    }
}
