package com.syravel.standin;

// Stand-in of the SDK's chat backend, for tests and the example: its translation service.
// No package here can translate, so each text comes back tagged with its target language:
// "hello" to "fr" gives "[fr] hello".

import com.syravel.sdk.core.protobuf.nano.FIZZPTranslateArray;

/**
 * The translation service, answered without translating.
 */
final class StandInTranslator {

    private StandInTranslator() {
    }

    static FIZZPTranslateArray.FIZZOnTranslateArrayResponseP translate(FIZZPTranslateArray.FIZZTranslateArrayRequestP request) {
        FIZZPTranslateArray.FIZZTranslateTextP[] texts = new FIZZPTranslateArray.FIZZTranslateTextP[request.texts.length];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = new FIZZPTranslateArray.FIZZTranslateTextP();
            texts[i].id = request.texts[i].id;
            if (request.targetLang.isEmpty()) {
                texts[i].error = "No target language";
            } else {
                texts[i].content = "[" + request.targetLang + "] " + request.texts[i].content;
            }
        }
        FIZZPTranslateArray.FIZZOnTranslateArrayResponseP response = new FIZZPTranslateArray.FIZZOnTranslateArrayResponseP();
        response.status = true;
        response.texts = texts;
        return response;
    }
}
