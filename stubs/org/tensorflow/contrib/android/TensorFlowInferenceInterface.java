/* Stand-in for TensorFlow's TensorFlowInferenceInterface: checks the model asset exists, then acts
   as an identity graph (run passes the fed values through to the output). */
package org.tensorflow.contrib.android;

import android.content.res.AssetManager;

import java.io.IOException;

public class TensorFlowInferenceInterface {

    private static final String ASSET_PREFIX = "file:///android_asset/";

    private float[] mInput;
    private float[] mOutput;

    public TensorFlowInferenceInterface(AssetManager assets, String model) {
        String name = model.startsWith(ASSET_PREFIX) ? model.substring(ASSET_PREFIX.length()) : model;
        try {
            assets.open(name).close();
        } catch (IOException e) {
            throw new RuntimeException("Failed to load model from '" + model + "'", e);
        }
    }

    public void feed(String inputName, float[] src, long... dims) {
        mInput = src.clone();
    }

    public void run(String[] outputNames, boolean enableStats) {
        mOutput = mInput;
    }

    public void fetch(String outputName, float[] dst) {
        System.arraycopy(mOutput, 0, dst, 0, Math.min(mOutput.length, dst.length));
    }

    public void close() {
        mInput = null;
        mOutput = null;
    }
}
