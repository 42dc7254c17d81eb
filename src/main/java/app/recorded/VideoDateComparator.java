/*
 * Orders videos by ascending view type, then by newest date first. For example, with equal view
 * types, items dated 200 and 100 sort as 200 then 100.
 */
package app.recorded;

import java.util.Comparator;

import app.model.VideoItem;

class VideoDateComparator
        implements Comparator
{
    VideoDateComparator(AdapterRefreshTask task)
    {
    }

    public int compareVideos(VideoItem first, VideoItem second)
    {
        if (second.getViewType() < first.getViewType()) {
            return 1;
        }
        if (second.getViewType() > first.getViewType()) {
            return -1;
        }
        // A smaller date compares as greater, which puts later dates first.
        if (first.getDate() < second.getDate()) {
            return 1;
        }
        if (first.getDate() > second.getDate()) {
            return -1;
        }
        return 0;
    }

    @Override
    public int compare(Object o1, Object o2)
    {
        return compareVideos((VideoItem)o1, (VideoItem)o2);
    }
}
