// Stands in for ModelBags of Baidu's speech synthesis SDK (com.baidu.tts), which no registry
// here serves: the speech models a query found, keyed by model id.
package com.baidu.tts.client.model;

import org.json.JSONObject;

public class ModelBags {

    private final JSONObject models = new JSONObject();

    public JSONObject toJson() {
        return models;
    }
}
