package com.galsavik.jioza.util;

import android.content.res.Resources;

import com.galsavik.jioza.R;
import com.galsavik.jioza.base.App;
import com.galsavik.jioza.common.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

/**
 * The app's texts by number, read once from the data file res/raw/language_texts.json. Number 633
 * names the language's resource folder (e.g. "values-en"). A number without a text gives "".
 */
public class LanguageManager {

    private static LanguageManager instance;
    private final Map<String, String> texts;

    private LanguageManager(Map<String, String> texts) {
        this.texts = texts;
    }

    public static synchronized LanguageManager getInstance() {
        if (instance == null) {
            instance = new LanguageManager(load(App.getContext().getResources()));
        }
        return instance;
    }

    private static Map<String, String> load(Resources resources) {
        try (InputStream in = resources.openRawResource(R.raw.language_texts)) {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) != -1; ) {
                buffer.write(chunk, 0, n);
            }
            Map<String, String> map = JsonUtils.fromJson(buffer.toString("UTF-8"),
                    new TypeToken<Map<String, String>>() {
                    }.getType());
            return map == null ? Collections.emptyMap() : map;
        } catch (IOException | Resources.NotFoundException e) {
            return Collections.emptyMap();
        }
    }

    public String getString(int number) {
        String text = texts.get(String.valueOf(number));
        return text == null ? "" : text;
    }

    /** The text as written; a caller that shows its HTML marks styles it (ResourceUtils.toStyledText). */
    public String getText(int number) {
        return getString(number);
    }
}
