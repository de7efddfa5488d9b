/*
 * Turns a custom tag in Html.fromHtml input into an AbsoluteSizeSpan. On its first callback
 * handleTag swaps the XMLReader's ContentHandler for AttrContentHandler, which copies the matching
 * tag's size attribute into pendingSize and then passes every event on to the original handler.
 * The wrapper's startElement runs before the original handler calls handleTag for the opening tag,
 * so pendingSize is already set when handleTag reads it. The opening call records the output
 * length, and the closing call spans from there to the current length.
 */
package com.jd.sortationsystem.makemoney.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Html.fromHtml 的自定义标签处理：&lt;tagName size=N&gt;文字&lt;/tagName&gt; 把文字设为 N 像素大小。
 * TagHandler 拿不到属性，所以在第一次回调时包一层 ContentHandler，读出该标签的 size 属性。
 * 文本要以一个 Html 不认识的标签（如 html）开头，包装才能在自定义标签之前装上。
 */
public class MyHtmlTagHandler implements Html.TagHandler {

    /**
     * Compared ignoring case, both in handleTag and in AttrContentHandler.
     */
    private final String tagName;
    /**
     * The offset and size captured by the opening tag and used by the matching closing call.
     */
    private int startIndex;
    private String size;
    /**
     * Written by AttrContentHandler as each matching start element passes. It is null when that
     * element has no size attribute, which leaves the text at its normal size.
     */
    private String pendingSize;
    private ContentHandler wrapped;

    public MyHtmlTagHandler(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // The instanceof check stops the wrapper from being installed again on later callbacks, so
        // the reader is wrapped only once.
        if (!(xmlReader.getContentHandler() instanceof AttrContentHandler)) {
            wrapped = xmlReader.getContentHandler();
            xmlReader.setContentHandler(new AttrContentHandler(wrapped));
        }
        if (!tag.equalsIgnoreCase(tagName)) {
            return;
        }
        if (opening) {
            startIndex = output.length();
            size = pendingSize;
        } else {
            int endIndex = output.length();
            // Skipped when size is null or empty, or when the tag enclosed no text (endIndex
            // equals startIndex). Example: opening at length 5, closing at length 8 with size "
            // 30" sets characters 5..7 to 30 pixels.
            if (!TextUtils.isEmpty(size) && endIndex > startIndex) {
                try {
                    output.setSpan(new AbsoluteSizeSpan(Integer.parseInt(size.trim())), startIndex, endIndex,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } catch (NumberFormatException e) {
                    // size 不是数字时不改字号
                }
            }
        }
    }

    /**
     * Non-static so that startElement can write the outer handler's pendingSize.
     */
    private class AttrContentHandler implements ContentHandler {
        private final ContentHandler base;

        AttrContentHandler(ContentHandler base) {
            this.base = base;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {
            if (localName.equalsIgnoreCase(tagName)) {
                pendingSize = atts.getValue("size");
            }
            // Forwarding after reading the attribute keeps Html's own handling in place, and that
            // handling is what calls handleTag for the opening tag.
            base.startElement(uri, localName, qName, atts);
        }

        @Override
        public void setDocumentLocator(Locator locator) {
            // The remaining callbacks pass through unchanged, so the conversion behaves as it
            // would without the wrapper.
            base.setDocumentLocator(locator);
        }

        @Override
        public void startDocument() throws SAXException {
            base.startDocument();
        }

        @Override
        public void endDocument() throws SAXException {
            base.endDocument();
        }

        @Override
        public void startPrefixMapping(String prefix, String uri) throws SAXException {
            base.startPrefixMapping(prefix, uri);
        }

        @Override
        public void endPrefixMapping(String prefix) throws SAXException {
            base.endPrefixMapping(prefix);
        }

        @Override
        public void endElement(String uri, String localName, String qName) throws SAXException {
            base.endElement(uri, localName, qName);
        }

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            base.characters(ch, start, length);
        }

        @Override
        public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
            base.ignorableWhitespace(ch, start, length);
        }

        @Override
        public void processingInstruction(String target, String data) throws SAXException {
            base.processingInstruction(target, data);
        }

        @Override
        public void skippedEntity(String name) throws SAXException {
            base.skippedEntity(name);
        }
    }
}
