/*
 * Reads one styled attribute entry from an XML element into a typed holder, keyed by the
 * attribute's name. parseStyleAttributes resolves the element's attributes against
 * DataUtils.styleAttributes, takes the name from index 0 and a value from the other indices, tags
 * the value with a kind code and stores the result in the caller's map. assignValue then puts the
 * value into the field that matches that kind.
 */
package support;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.util.Xml;

import app.util.DataUtils;

import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

import types.TypeIndex;

public final class AttributeValue {
  public boolean boolValue;
  public float floatValue;
  public int intValue;
  public int colorValue;

  public String stringValue;
  
  public int kind;
  
  /**
   * Only one value survives per element: when several value indices are present, the last one read
   * sets both value and type. Nothing is stored without both a name and a value, and an existing
   * entry with the same name is replaced.
   */
  public static void parseStyleAttributes(Context context, XmlPullParser xmlParser, HashMap<String, AttributeValue> tmpValues) {
    TypedArray a = context.obtainStyledAttributes(Xml.asAttributeSet(xmlParser), DataUtils.styleAttributes);
    int n = a.getIndexCount();
    int type = 0;
    Object value = null;
    String attribute = null;
    // attr values are indices within the DataUtils.styleAttributes styleable
    for (int i = 0; i < n; i++) {
      int attr = a.getIndex(i);
      if (attr == 0) {
        attribute = a.getString(attr);
        if (attribute != null && attribute.length() > 0) {
          char[] arr = attribute.toCharArray();
          // Capitalises the first letter, so "textSize" is stored as "TextSize".
          arr[0] = Character.toUpperCase(arr[0]);
          attribute = new String(arr);
        }
      } else if (attr == 1) {
        value = a.getBoolean(attr, false);
        type = 6;
      } else if (attr == 8) {
        value = a.getString(attr);
        type = 5;
      } else if (attr == 7) {
        float v = a.getDimension(attr, 0);
        // Index 7 is read as a dimension, then treated as dip and converted to pixels with the
        // display density; index 4 keeps the result of getDimension unchanged.
        value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, context.getResources().getDisplayMetrics());
        type = 7;
      } else if (attr == 4) {
        value = a.getDimension(attr, 0);
        type = 7;
      } else if (attr == 6) {
        value = a.getInteger(attr, -1);
        type = 1;
      } else if (attr == 5) {
        value = a.getFloat(attr, Float.NaN);
        type = 2;
      } else if (attr == 3) {
        value = a.getColor(attr, 0);
        type = 3;
      } else if (attr == 2) {
        value = a.getColor(attr, 0);
        type = 4;
      }
    }
    if (attribute != null && value != null) {
       tmpValues.put(attribute, new AttributeValue(attribute, type, value));
    }
    a.recycle();
  }

  /**
   * attributeName is not stored; only the kind and the value are kept.
   */
  public AttributeValue(String attributeName, int valueType, Object value) {
    this.kind= valueType;
    assignValue(value);
  }

  public AttributeValue(AttributeValue attributeValue, Object value) {
    this.kind = attributeValue.kind;
    assignValue(value);
  }

  /**
   * The value's runtime class has to match the case its kind maps to (Integer, Float, String or
   * Boolean), or the cast throws ClassCastException; an index with no case leaves every field
   * unchanged.
   */
  public final void assignValue(Object value) {
    switch (TypeIndex.of(this.kind)) {
      case 0:
        this.intValue = (Integer) value;
        return;
      case 1:
      case 6:
        this.floatValue = (Float) value;
        return;
      case 2:
      case 3:
        this.colorValue = (Integer) value;
        return;
      case 4:
        this.stringValue = (String) value;
        return;
      case 5:
        this.boolValue = (Boolean) value;
        return;
      default:
        return;
    }
  }
}
