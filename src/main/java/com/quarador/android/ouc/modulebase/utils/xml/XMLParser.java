/*
 * Feeds an Android XML resource through a pull parser and passes each event to hooks that
 * subclasses fill in. Parsing runs inside the constructor: getXml() supplies the resource id, and
 * parserXML walks the events. It calls parserStartDoc, parserStartTag and parserEndTag, closes the
 * parser, then calls parserEndDoc. Because this happens during super construction, subclass fields
 * with initializers are not yet assigned when the hooks run.
 */
package com.quarador.android.ouc.modulebase.utils.xml;

import android.content.res.XmlResourceParser;

import com.quarador.android.ouc.modulebase.utils.app.AppUtil;
import com.quarador.android.ouc.modulebase.utils.log.PrintLog;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 类名称：XMLParser.java
 * <br/><br/>
 * 内容摘要：XML解析工具类-抽象类
 */
public abstract class XMLParser
{
    protected XMLParser()
    {
        try
        {
            // Any exception from loading or from a hook is caught and logged, so construction
            // still completes with parsing cut short.
            parserXML(getXml());
        }
        catch (Exception e)
        {
            PrintLog.printStackTrace(e);
        }
    }

    protected abstract int getXml();

    /**
     * 开始解析
     */
    protected abstract void parserStartDoc();

    /**
     * 解析Tag开始标签
     *
     * @param pullParser 标签解析对象
     */
    protected abstract void parserStartTag(XmlResourceParser pullParser)
            throws IOException, XmlPullParserException;

    /**
     * 解析Tag结束标签
     *
     * @param tag 标签名称
     */
    protected abstract void parserEndTag(String tag);

    /**
     * 解析结束
     */
    protected abstract void parserEndDoc();

    /**
     * 解析过程中出现异常时
     *
     * @param message 异常信息
     */
    protected abstract void parserException(String message);

    private void parserXML(int res) throws Exception
    {
        XmlResourceParser pullParser = AppUtil.getResources().getXml(res);
        if (pullParser == null)
        {
            // A null parser is reported through parserException, and parserEndDoc is skipped on
            // this path.
            parserException("Failed to load to target：xml Resources id: 0x" + res);
            return;
        }

        try
        {
        // The first event is START_DOCUMENT; TEXT and other event types fall through the switch
        // untouched.
        int eventType = pullParser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
                case XmlPullParser.START_DOCUMENT:
                    parserStartDoc();
                    break;

                case XmlPullParser.START_TAG:
                    parserStartTag(pullParser);
                    break;

                case XmlPullParser.END_TAG:
                    parserEndTag(pullParser.getName());
                    break;
            }
            // next() moves to the following event, so the loop ends once END_DOCUMENT is reached.
            eventType = pullParser.next();
        }
        }
        finally
        {
            // The parser is closed even when a hook throws; parserEndDoc below then runs only if
            // the loop finished normally.
            pullParser.close();
        }
        parserEndDoc();
    }
}
