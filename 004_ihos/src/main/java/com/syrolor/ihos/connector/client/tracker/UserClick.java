/*
 * Holds the four strings that describe one UI click, which ClickTracker sends as the widgetTxt,
 * shellTitle, widgetLocation and widgetCls form fields.
 */
package com.syrolor.ihos.connector.client.tracker;

public class UserClick
{

    private String shellTitle;
    private String widgetText;
    private String widgetCls;
    /**
     * May be null; the submitter then sends an empty string in its place.
     */
    private String widgetLocation;
    
 
    
    
    // get & set
    public String getShellTitle()
    {
        return shellTitle;
    }
    public void setShellTitle(String shellTitle)
    {
        this.shellTitle = shellTitle;
    }
    public String getWidgetText()
    {
        return widgetText;
    }
    public void setWidgetText(String widgetText)
    {
        this.widgetText = widgetText;
    }
    public String getWidgetCls()
    {
        return widgetCls;
    }
    public void setWidgetCls(String widgetCls)
    {
        this.widgetCls = widgetCls;
    }
    public String getWidgetLocation()
    {
        return widgetLocation;
    }
    public void setWidgetLocation(String widgetLocation)
    {
        this.widgetLocation = widgetLocation;
    }
    
    
}
