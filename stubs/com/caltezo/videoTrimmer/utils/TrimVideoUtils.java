/*
 * Stand-in for the video trimmer library (a small working replacement): reads the length of an MP4
 * and cuts a time range of its tracks' samples into a new MP4 with isoparser.
 */
package com.caltezo.videoTrimmer.utils;

import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultFragmenterImpl;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public class TrimVideoUtils {
    // The file last written by a trim.
    public static String outputPath = "";

    /** Length of the longest track in milliseconds. */
    public static long getDurationMs(File file) throws IOException {
        FileDataSourceImpl in = open(file);
        try {
            long ms = 0;
            for (Track track : MovieCreator.build(in).getTracks()) {
                ms = Math.max(ms, track.getDuration() * 1000 / track.getTrackMetaData().getTimescale());
            }
            if (ms == 0) {
                throw new IOException("No playable track in " + file);
            }
            return ms;
        } finally {
            in.close();
        }
    }

    /**
     * Writes the samples of every track from startMs to endMs into dst. The start moves back to the
     * last sync sample (key frame) at or before it, so the cut can be decoded.
     */
    public static void trim(File src, File dst, long startMs, long endMs) throws IOException {
        if (endMs <= startMs) {
            throw new IOException("The end must be after the start");
        }
        FileDataSourceImpl in = open(src);
        try {
            Movie movie = MovieCreator.build(in);
            List<Track> tracks = movie.getTracks();
            movie.setTracks(new ArrayList<Track>());
            double start = startMs / 1000.0;
            double end = endMs / 1000.0;
            for (Track track : tracks) {
                if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                    start = syncTimeAtOrBefore(track, start);
                }
            }
            for (Track track : tracks) {
                movie.addTrack(new CroppedTrack(track, sampleAt(track, start), sampleAt(track, end)));
            }
            // The builder's default chunking writes no chunks for a cut of one key frame interval
            // of up to a second; this one always starts a chunk at the first sample.
            DefaultMp4Builder builder = new DefaultMp4Builder();
            builder.setFragmenter(new DefaultFragmenterImpl(2));
            FileOutputStream out = new FileOutputStream(dst);
            try {
                builder.build(movie).writeContainer(out.getChannel());
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    // isoparser keeps reading forever when a box runs past the end of the file, so the top-level
    // box sizes are checked before it opens the file.
    private static FileDataSourceImpl open(File file) throws IOException {
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        try {
            long pos = 0;
            while (pos < raf.length()) {
                raf.seek(pos);
                long size = raf.readInt() & 0xffffffffL;
                raf.readInt();
                if (size == 1) {
                    size = raf.readLong();
                } else if (size == 0) {
                    size = raf.length() - pos;
                }
                if (size < 8 || pos + size > raf.length()) {
                    throw new IOException("Not a complete MP4 file: " + file);
                }
                pos += size;
            }
        } finally {
            raf.close();
        }
        return new FileDataSourceImpl(file);
    }

    // Index of the first sample starting at or after seconds; the sample count when none does.
    private static long sampleAt(Track track, double seconds) {
        long[] durations = track.getSampleDurations();
        double timescale = track.getTrackMetaData().getTimescale();
        long time = 0;
        int i = 0;
        while (i < durations.length && time / timescale < seconds) {
            time += durations[i];
            i++;
        }
        return i;
    }

    // Start time in seconds of the last sync sample at or before seconds.
    private static double syncTimeAtOrBefore(Track track, double seconds) {
        long[] durations = track.getSampleDurations();
        long[] sync = track.getSyncSamples(); // 1-based sample numbers, ascending
        double timescale = track.getTrackMetaData().getTimescale();
        double found = 0;
        long time = 0;
        int s = 0;
        for (int i = 0; i < durations.length && time / timescale <= seconds; i++) {
            if (s < sync.length && sync[s] == i + 1) {
                found = time / timescale;
                s++;
            }
            time += durations[i];
        }
        return found;
    }
}
