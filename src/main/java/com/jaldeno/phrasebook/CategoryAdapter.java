/*
 * Supplies the rows of the category list: each row is inflated from a layout and given an icon and
 * a title. The constructor picks the category names and count from the native interface, in either
 * the target or the default language. It also picks a typeface, depending on the configured store:
 * either a system font file chosen from the device locale, or a font from the native interface.
 * getView then reads these fields for each position.
 */
package com.jaldeno.phrasebook;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Locale;

public final class CategoryAdapter extends BaseAdapter {
    final Main main;
    /**
     * Fifteen icon resource ids, indexed by category position.
     */
    private int[] categoryIcons;
    private String[] categoryNames;
    /**
     * Row count reported to the list; it comes from the native interface separately from the names
     * array, so it need not equal categoryNames.length.
     */
    private int categoryCount;

    Typeface typeface;

    public CategoryAdapter(final Main main) {
        this.categoryIcons = new int[] {
            CategoryIconIds.category0, CategoryIconIds.category1, CategoryIconIds.category2, CategoryIconIds.category3, CategoryIconIds.category4, CategoryIconIds.category5, CategoryIconIds.category6, CategoryIconIds.category7, CategoryIconIds.category8, CategoryIconIds.category9, CategoryIconIds.category10, CategoryIconIds.category11, CategoryIconIds.category12, CategoryIconIds.category13, CategoryIconIds.category14
        };
        this.main = main;

        if(AppSettings.isDeviceLanguageB()) {
            categoryNames = PBJNIInterface.getCategoriesTarget();
            categoryCount = PBJNIInterface.getNCategoriesTarget();
        } else {
            categoryNames = PBJNIInterface.getCategories();
            categoryCount = PBJNIInterface.getNCategories();
        }

        // For these two store builds the font is looked up from the device language, upper-cased,
        // e.g. "de" becomes "DE" before lookup; when no font is known, typeface stays null and
        // titles keep their default font.
        if (AppConfig.store == Store.LUX || AppConfig.store == Store.ITRAVL2) {
            final int lang_code = eLang.getLangCode(Locale.getDefault().getLanguage().toUpperCase(Locale.US));
            final String lang_font = eLang.getFont(lang_code);

            if(lang_font != null) {
                this.typeface = Typeface.createFromFile("/system/fonts/" + lang_font);
            }
        } else {
            this.typeface = PBJNIInterface.getFont(false);
        }
    }

    public final int getCount() {
        return categoryCount;
    }

    public final Object getItem(final int position) {
        return null;
    }

    public final long getItemId(final int position) {
        return 0;
    }

    public final View getView(final int position, View convertView, final ViewGroup parent) {
        // Rows are recycled: a non-null convertView is reused and only its icon, title and
        // typeface are updated.
        if (convertView == null) {
            convertView = ((LayoutInflater)main.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.categoryItem, null, false);
        }

        final ImageView img = (ImageView)convertView.findViewById(ViewIds.categoryIcon);

        // The icon array holds exactly fifteen entries, so icons are indexed by position only when
        // the count is fifteen.
        if(categoryCount == 15)
           img.setImageResource(categoryIcons[position]);

        img.setPadding(5, 5, 5, 5);
        img.setAdjustViewBounds(true);
        final TextView title = (TextView)convertView.findViewById(ViewIds.categoryTitle);

        // Guards against a count larger than the names array; positions past its end get no title
        // set.
        if(categoryNames.length > position)
            title.setText(categoryNames[position]);

        if(typeface != null) {
            title.setTypeface(typeface);
        }

        return convertView;
    }
}
