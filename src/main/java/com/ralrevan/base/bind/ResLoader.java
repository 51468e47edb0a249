/*
 * Loads one Android resource by id, choosing the Resources getter from a ResType value and
 * returning it as a plain Object that the caller must cast. A null context or an id below 1 yields
 * null with no lookup.
 */
package com.ralrevan.base.bind;

import android.content.Context;
import android.view.animation.AnimationUtils;

public class ResLoader {
    /**
     * The returned class follows the type: Integer for Color, Float for Dimension, Boolean for
     * Boolean, int[] for IntArray, a parser for Xml, so the caller's cast must match the requested
     * type.
     */
    public static Object loadRes(ResType type, Context context, int id) {

        Object res = null;
        // A positive id that names no resource still reaches the getter, which throws
        // Resources.NotFoundException instead of returning null.
        if (context == null || id < 1)
            return res;

        switch (type) {
            case Animation:
                res = AnimationUtils.loadAnimation(context, id);
                break;
            case Boolean:
                res = context.getResources().getBoolean(id);
                break;
            case Color:
                res = context.getResources().getColor(id);
                break;
            case ColorStateList:
                res = context.getResources().getColorStateList(id);
                break;
            case Dimension:
                res = context.getResources().getDimension(id);
                break;
            // Offset truncates the scaled value while PixelSize rounds it, so a dimension of 1.6
            // px gives 1 here and 2 below.
            case DimensionPixelOffset:
                res = context.getResources().getDimensionPixelOffset(id);
                break;
            case DimensionPixelSize:
                res = context.getResources().getDimensionPixelSize(id);
                break;
            case Drawable:
                res = context.getResources().getDrawable(id);
                break;
            case Integer:
                res = context.getResources().getInteger(id);
                break;
            case IntArray:
                res = context.getResources().getIntArray(id);
                break;
            case Movie:
                res = context.getResources().getMovie(id);
                break;
            case String:
                res = context.getResources().getString(id);
                break;
            case StringArray:
                res = context.getResources().getStringArray(id);
                break;
            case Text:
                res = context.getResources().getText(id);
                break;
            case TextArray:
                res = context.getResources().getTextArray(id);
                break;
            case Xml:
                res = context.getResources().getXml(id);
                break;
            // Any ResType constant without a case above leaves res null.
            default:
                break;
        }

        return res;
    }
}
