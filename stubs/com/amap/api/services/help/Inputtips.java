// Stand-in for the AMap search SDK's input suggestions: searches the small place list shipped
// beside it (places.txt, name|district|adcode|city) instead of the map service.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    private final InputtipsListener mListener;

    public Inputtips(Context context, InputtipsListener listener) {
        mListener = listener;
    }

    /**
     * Places whose name contains keyword, within city unless it is empty ("上海" and "上海市"
     * name the same city), reported to the listener on the main thread with code 0.
     */
    public void requestInputtips(String keyword, String city) throws AMapException {
        final List<Tip> tips = new ArrayList<Tip>();
        InputStream in = Inputtips.class.getResourceAsStream("places.txt");
        if (in == null) {
            throw new AMapException("place list places.txt not found");
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] fields = line.split("\\|");
                boolean inCity = city == null || city.isEmpty()
                        || fields[3].startsWith(city) || city.startsWith(fields[3]);
                if (fields[0].contains(keyword) && inCity) {
                    tips.add(new Tip(fields[0], fields[1], fields[2]));
                }
            }
            reader.close();
        } catch (IOException e) {
            throw new AMapException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onGetInputtips(tips, 0);
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }
}
