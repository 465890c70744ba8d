package com.dorsatec.acidapechess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.speech.tts.TextToSpeech;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * Moves are spoken through Android's TextToSpeech once the synthesizer has started it; in this
 * edition the settings page's speech toggle offers the premium edition instead.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechSynthesizerTest {
    @Test
    public void startedSynthesizerSpeaksTheMove() {
        // The host's speech engine has English.
        ShadowTextToSpeech.addLanguageAvailability(java.util.Locale.ENGLISH);
        StandaloneAacActivity activity = SettingsPageTest.start();
        SpeechSynthesizer speech = new SpeechSynthesizer(activity.getCore());
        List<Boolean> results = new ArrayList<>();
        speech.initialize("test", ok -> {
            results.add(ok);
            return kotlin.Unit.INSTANCE;
        });
        assertEquals(SpeechSynthesizer.Status.INITIALIZING, speech.getStatus());
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        SettingsPageTest.idle();
        assertEquals(List.of(true), results);

        speech.speak("knight takes e5");
        assertEquals("knight takes e5", shadowOf(tts).getLastSpokenText());
        assertEquals(TextToSpeech.QUEUE_ADD, shadowOf(tts).getQueueMode());
    }
}
