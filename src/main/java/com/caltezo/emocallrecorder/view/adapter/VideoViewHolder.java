/*
 * Holds a row's views, looked up once from recorded_video_item_layout, so VideoListAdapter can
 * bind text, images, overlays and listeners without repeated lookups. hiddenView and fakeView are
 * package-private and toggled by the adapter. MoreClickListener reads moreButton as the popup
 * anchor.
 */
package com.caltezo.emocallrecorder.view.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.caltezo.emocallrecorder.R;

class VideoViewHolder extends RecyclerView.ViewHolder {

    public final TextView durationText;
    public final ImageView thumbImage;
    public final TextView nameText;
    public final TextView sizeText;
    public final TextView dayText;
    public final ImageView moreButton;
    public final ImageView showButton;
    public final ImageView playButton;
    public final ImageView favoriteButton;
    final RelativeLayout hiddenView;
    final RelativeLayout fakeView;

    /**
     * Each id must exist in the inflated layout. A missing one leaves its field null, and the
     * first bind that touches it throws a NullPointerException.
     */
    public VideoViewHolder(View itemView) {
        super(itemView);
        nameText = (TextView) itemView.findViewById(R.id.text_view_name);
        thumbImage = (ImageView) itemView.findViewById(R.id.image_view_thumb);
        sizeText = (TextView) itemView.findViewById(R.id.text_view_size);
        durationText = (TextView) itemView.findViewById(R.id.text_view_duration);
        dayText = (TextView) itemView.findViewById(R.id.text_view_day);
        moreButton = (ImageView) itemView.findViewById(R.id.more_btn);
        showButton = (ImageView) itemView.findViewById(R.id.show_content_btn);
        playButton = (ImageView) itemView.findViewById(R.id.play_content_btn);
        // The adapter sets this overlay and hiddenView to VISIBLE or GONE on each bind.
        fakeView = (RelativeLayout) itemView.findViewById(R.id.fake_view);
        favoriteButton = (ImageView) itemView.findViewById(R.id.favorite_btn);
        hiddenView = (RelativeLayout) itemView.findViewById(R.id.content_hidden_view);
    }

}
