// Stands in for ModelManager of Baidu's speech synthesis SDK (com.baidu.tts), which no registry
// here serves: finds the downloaded speech models. Speech here comes from
// Android's text-to-speech with its own voices, so no Baidu model is ever downloaded.
package com.baidu.tts.client.model;

import android.content.Context;

public class ModelManager {

    public ModelManager(Context context) {
    }

    /** The downloaded models that meet the conditions: none. */
    public BasicHandler<ModelBags> getLocalModels(Conditions conditions) {
        return new BasicHandler<>(new ModelBags());
    }
}
