/*
 * Wraps one Android TextToSpeech engine held in a static field, so every caller shares the same
 * engine. init must run before speak has any effect. Until then, speak, off, shutdown and stop all
 * do nothing because each checks the field for null. The English locale and the normal rate are
 * applied only inside the init callback, once the engine reports success.
 */
package com.alrador.uscope.utils.TextToSpeech;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

public class SpeechManager {

    public static SpeechManager shared = new SpeechManager();
    static public TextToSpeech textToSpeech;

    static public void init(Context context) {
        textToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = textToSpeech.setLanguage(Locale.ENGLISH);
                    textToSpeech.setSpeechRate(1.f);
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.d("error", "Language not supported");
                    }
                } else {
                    Log.d("error", "TTS failed :(");
                    // Initialization failed.
                }
            }
        });
    }

    static public void speak(String text) {
        if (textToSpeech != null) {
            // QUEUE_FLUSH drops anything still queued or playing, so a new phrase cuts off the
            // previous one.
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
        }
    }

    static public void off() {
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    static public void shutdown() {
        if (textToSpeech != null) {
            textToSpeech.shutdown();
        }
    }

    /**
     * Unlike off, this also shuts the shared engine down. Later calls still see a non-null field,
     * so init must run again before speech works.
     */
    public void stop() {
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }
}
