// Stands in for Conditions of Baidu's speech synthesis SDK (com.baidu.tts), which no registry
// here serves: what a model query asks for.
package com.baidu.tts.client.model;

import java.util.HashSet;
import java.util.Set;

public class Conditions {

    final Set<String> languages = new HashSet<>();

    public void appendLanguage(String language) {
        languages.add(language);
    }
}
