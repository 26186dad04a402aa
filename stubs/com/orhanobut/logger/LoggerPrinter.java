/*
 * Stand-in for the LoggerPrinter of the logger build this library was written against, which no
 * registry serves: it formats each entry and hands it to every adapter added.
 */
package com.orhanobut.logger;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Formats each entry, filling in printf-style arguments, adding any stack trace and re-indenting
 * JSON or XML by two, then hands it to each added adapter under a one-shot tag.
 */
public class LoggerPrinter {
    private final List<LogAdapter> adapters = new CopyOnWriteArrayList<>();
    /**
     * This is a plain field, so a tag set by t on one thread can label another thread's next
     * entry, unlike Logger, which keeps this tag per thread in a ThreadLocal.
     */
    private String tag;

    public void addAdapter(LogAdapter adapter) {
        adapters.add(adapter);
    }

    /** Sets the tag of the next entry only. */
    public LoggerPrinter t(String tag) {
        this.tag = tag;
        return this;
    }

    public void d(Object object) {
        log(Log.DEBUG, null, String.valueOf(object));
    }

    public void d(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    public void e(Throwable throwable, String message, Object... args) {
        log(Log.ERROR, throwable, message, args);
    }

    public void w(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    public void i(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    public void v(String message, Object... args) {
        log(Log.VERBOSE, null, message, args);
    }

    public void json(String json) {
        try {
            String trimmed = json.trim();
            d(trimmed.startsWith("[") ? new JSONArray(trimmed).toString(2) : new JSONObject(trimmed).toString(2));
        } catch (Exception e) {
            e(null, "Invalid json: " + json);
        }
    }

    public void xml(String xml) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            StringWriter out = new StringWriter();
            transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
            d(out.toString());
        } catch (Exception e) {
            e(null, "Invalid xml: " + xml);
        }
    }

    protected void log(int priority, Throwable throwable, String message, Object... args) {
        String text = message == null ? "" : args.length == 0 ? message : String.format(message, args);
        if (throwable != null) {
            text = text + (text.isEmpty() ? "" : " : ") + Log.getStackTraceString(throwable);
        }
        String entryTag = tag == null ? "Logger" : tag;
        tag = null;
        for (LogAdapter adapter : adapters) {
            adapter.log(priority, entryTag, text);
        }
    }
}
