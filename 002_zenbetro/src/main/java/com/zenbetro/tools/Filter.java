package com.zenbetro.tools;

public class Filter {

    /**
     * Replaces every occurrence of o with n, scanning left to right. The next search starts after
     * the inserted text, so a replacement that contains o, such as "&" to "&amp;", is not matched
     * again.
     */
    protected String replace(String source, String o, String n) {
        int nOldLength = o.length();
        int nNewLength = n.length();
        int index = source.indexOf(o);
        while (index >= 0) {
            int nSourceLength = source.length();
            source = new StringBuffer(String.valueOf(source
                    .substring(0, index))).append(n).append(
                    source.substring(index + nOldLength, nSourceLength))
                    .toString();
            // continue searching right after the inserted text
            index = source.indexOf(o, index + nNewLength);
        }
        return source;
    }

    public String code(String s) {
        if (s == null)
            return null;
        // "&" must be escaped first. Otherwise the "&" in "&lt;", "&quot;" and the other entities
        // added below would be escaped again, giving "&amp;lt;".
        s = replace(s, "&", "&amp;");
        s = replace(s, "<", "&lt;");
        s = replace(s, "\"", "&quot;");
        s = replace(s, ">", "&gt;");
        s = replace(s, "'", "&apos;");
        return s;
    }

    public String decode(String s) {
        if (s == null)
            return null;
        s = replace(s, "&lt;", "<");
        s = replace(s, "&quot;", "\"");
        s = replace(s, "&gt;", ">");
        // "&amp;" is decoded after "&lt;", "&quot;" and "&gt;", so the text "&amp;lt;" comes out
        // as the literal "&lt;" and not as "<".
        s = replace(s, "&amp;", "&");
        s = replace(s, "&apos;", "'");
        return s;
    }

    public String codeCD(String s) {
        if (s == null)
            return s;
        // "]]>" would end a CDATA section. Escaping its ">" lets the text be placed inside one. A
        // null input is returned as null.
        s = replace(s, "]]>", "]]&gt;");
        return s;
    }

    public String decodeCD(String s) {
        if (s == null)
            return s;
        s = replace(s, "]]&gt;", "]]>");
        return s;
    }
}
