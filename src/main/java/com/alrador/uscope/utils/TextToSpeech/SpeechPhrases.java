/*
 * Builds spoken English prompts about picture categories and passes them to SpeechManager.
 * imageRule chooses between a completion message and a minimum-pictures message. It records titles
 * in two caller-owned lists, so each kind of message is spoken at most once per title for as long
 * as the caller keeps those lists.
 */
package com.alrador.uscope.utils.TextToSpeech;

import com.alrador.uscope.firebase.InstructionsFB;

import java.util.ArrayList;

public class SpeechPhrases {

    public static SpeechPhrases shared = new SpeechPhrases();

    public String allPicturesTaken(String title) {
        return String.format("%s, You have taken all the pictures required, Please move to next category.", title);
    }

    public String withImageRule(int rule, int imageCount, String instructions, String title) {
        return String.format("%s, The minimum %d pictures are required, As %d has been uploaded. %s", title, rule, imageCount, instructions);
    }

    public void imageRule(int rule, int imageCount, String instructions, String title, InstructionsFB instructionsFB, ArrayList<String> spokenRules, ArrayList<String> spokenCompletions) {
        if (instructionsFB != null) {
            // Example: rule 5 with imageCount 3 speaks the minimum-pictures phrase, and rule 5
            // with imageCount 5 speaks the completion phrase. Nothing is spoken when
            // instructionsFB is null.
            if (rule <= imageCount) {
                if (!spokenCompletions.contains(title)) {
                    SpeechManager.speak(allPicturesTaken(title));
                    spokenCompletions.add(title);
                }
            } else {
                if (!spokenRules.contains(title)) {
                    SpeechManager.speak(withImageRule(rule, imageCount, instructions, title));
                    spokenRules.add(title);
                }
            }
        }
    }

    public void categoryTitle(String title) {
        SpeechManager.speak("You are in " + title + " category");
    }
}
