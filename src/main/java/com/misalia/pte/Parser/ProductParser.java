/*
 * Attaches products from the products XML resource to the element objects held by
 * PseElementParser, reading the file with a pull parser. createSingletonInstanceAndParseXML builds
 * the single instance, or rebuilds it when the default locale's ISO3 language differs from the one
 * recorded at the last parse. getInstance returns whatever is current, which is null before the
 * first create call and after destroyInstance. Parsing reads PseElementParser's shared element
 * array, so that parser's instance must exist first. Products go into the elements' group lists,
 * not into this object.
 */
package com.misalia.pte.Parser;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.misalia.pte.Model.ProductItem;
import com.misalia.pte.Model.PseElement;

import de.quararo.pte.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ProductParser
{

    private static ProductParser instance = null;
    
    private String parsedLanguage = null;
    
    /**
     * Returns null until createSingletonInstanceAndParseXML has run, and again after
     * destroyInstance.
     */
    public static synchronized ProductParser getInstance() {
        return instance;
    }
    
    /**
     * Rebuilds only on a language change: with "deu" recorded at the last parse and "eng" now
     * current, a new instance is parsed, while an unchanged language leaves the existing instance
     * untouched.
     */
    public static synchronized void createSingletonInstanceAndParseXML(Context context) {
        if(instance == null) {
            instance = new ProductParser(context);
        }
        else {
            String currentLocaleISO3Language = Locale.getDefault().getISO3Language();
            if(!currentLocaleISO3Language.equals(instance.getLanguage())) {
                instance = new ProductParser(context);
            }
        }
    }
    
    public static synchronized void destroyInstance() {
        if(instance != null) {
            instance = null;
        }
    }
    
    private ProductParser(Context context) {
        // Recorded before parsing so that later create calls have a language to compare against.
        parsedLanguage = Locale.getDefault().getISO3Language();
        parseProducts(context);
    }
    
    private String getLanguage() {
        return parsedLanguage;
    }

    private void parseProducts(Context context)
    {
        // The parser is closed when the parse ends, after an error too.
        try (XmlResourceParser xpp = context.getResources().getXml(R.xml.products)) {

            int eventType = xpp.next();
            String tagName = null;

            int productsGroup = -1;
            String productsDetailsUrl = null;
            String productsItemName = null;
            String productsItemNumber = null;
            PseElement parsedElement = null;
            
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                if (eventType != XmlPullParser.START_DOCUMENT) {
                    // tagName keeps the name of the last start or end tag; TEXT events leave it
                    // unchanged, so text is credited to the tag around it.
                    if(eventType != XmlPullParser.TEXT) {
                        tagName = xpp.getName();
                    }
                    if(eventType == XmlPullParser.START_TAG) {
                        // Each product starts with cleared fields, but parsedElement is not reset
                        // here; it is only set by AtomicNumber and cleared when a product closes.
                        if(tagName.equals("product")) {
                            productsGroup = -1;
                            productsDetailsUrl = null;
                            productsItemName = null;
                            productsItemNumber = null;
                        }
                        else if(tagName.equals("AtomicNumber")) {
                            // A missing attribute yields -1, and only 1 to 118 are accepted; for
                            // example 26 selects array index 25.
                            int atomicNumber = xpp.getAttributeIntValue(null, "valueNum", -1);
                            if(atomicNumber > 0 && atomicNumber <= 118) {
                                parsedElement = PseElementParser.getInstance().getElements()[atomicNumber-1];
                            }
                            else {
                                Log.e(getClass().getName(),"BAD ATOMIC NUMBER: "+atomicNumber);
                            }
                        }
                        else if(tagName.equals("ItemGroup")) {
                            // Stays -1 when the attribute is missing, and the switch below then
                            // finds no list, so the product is dropped.
                            productsGroup = xpp.getAttributeIntValue(null, "valueNum", -1);
                        }
                        else if(tagName.equals("ItemURL")) {
                            productsDetailsUrl = xpp.getAttributeValue(null, "src");
                        }
                    }
                    else if(eventType == XmlPullParser.END_TAG) {
                        // A closing product tag is only used when an element was resolved; groups
                        // other than 1 to 4 leave the list null and the item is discarded.
                        // Clearing parsedElement makes the next product name its own AtomicNumber.
                        if(tagName != null && tagName.equals("product") && parsedElement != null) {
                            ArrayList<ProductItem> productItemList = null;
                            switch(productsGroup) {
                                case 1:
                                    productItemList = parsedElement.getGroup1Products();
                                    break;
                                case 2:
                                    productItemList = parsedElement.getGroup2Products();
                                    break;
                                case 3:
                                    productItemList = parsedElement.getGroup3Products();
                                    break;
                                case 4:
                                    productItemList = parsedElement.getGroup4Products();
                                    break;
                            }
                            if(productItemList != null) {
                                productItemList.add(new ProductItem(productsItemName, productsItemNumber, productsDetailsUrl));
                            }
                            parsedElement = null;
                        }
                    }
                    else if(eventType == XmlPullParser.TEXT){
                        if(tagName != null) {
                            if(tagName.equals("ItemNumber")) {
                                productsItemNumber = xpp.getText();
                            }
                            else if(tagName.equals("ItemDescription")) {
                                productsItemName = xpp.getText();
                            }  
                        }
                    }
                }
                eventType = xpp.next();    
            }
        }
        catch (XmlPullParserException e) {
            Log.e(getClass().getName(), "XmlPullParserException");
        }
        catch (IOException e) {
            Log.e(getClass().getName(), "IOException");
        }
        
    }
}
