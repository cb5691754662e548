/*
 * Builds a fixed TrainParams with a page title and two course entries, ready to pass to
 * TrainListActivity.entry.
 */
package com.quarador.android.ouc.modulestudy.trainreport2;

import com.quarador.android.ouc.modulestudy.trainreport2.params.TrainParams;

import java.util.ArrayList;

/**
 * description: 临时入口
 */
public class TemporaryEntry {

    public static TrainParams data() {
        TrainParams trainReportBundle = TrainParams.newInstance();
        trainReportBundle.mTitle = "精品课程";

        trainReportBundle.mTrainLists = new ArrayList<>(2);

        String[] mTrainTitle = new String[]{"保险医学", "保险学院云课堂"};
        String[] mTrainCode = new String[]{"23", "22"};

        // Pairs index i of both arrays, so the first entry gets code "23" and the second "22";
        // both share type style 0 and product 1, and the bound 2 matches the array lengths and the
        // list capacity.
        for (int i = 0; i < 2; i++) {
            TrainParams.Train train = TrainParams.newTrainInstance();
            train.mId = mTrainCode[i];
            train.mTitle = mTrainTitle[i];
            train.mTypeStyle = 0;
            train.mProduct = 1;
            trainReportBundle.mTrainLists.add(train);
        }
        return trainReportBundle;
    }

}
