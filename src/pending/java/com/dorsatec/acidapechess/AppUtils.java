package com.dorsatec.acidapechess;

import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.pelnoria.apeapp.core.Country;

import app.ui.widget.Destination;
import app.ui.widget.IconStyle;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

public final class AppUtils {

     /**
      * Only backslash and double quote get a backslash prefix, so a"b\ becomes a\"b\\. Newlines
      * and other control characters pass through unchanged.
      */
     public static final String escapeString(CharSequence s) {
       StringBuilder sb = new StringBuilder();
       for (int i = 0; i < s.length(); i++) {
         char c = s.charAt(i);
         if (c == '\\' || c == '"') {
           sb.append("\\");
         }
         sb.append(c);
       }
       return sb.toString();
     }

     public static final String quote(CharSequence s) {
       return "\"" + escapeString(s) + "\"";
     }

     /**
      * Elements are converted with String.valueOf, so null becomes "null". There is no element
      * limit. The list 1, x gives ["1", "x"], and an empty iterable gives [].
      */
     public static final <T> String toQuotedList(Iterable<? extends T> ls) {
       StringBuilder sb = new StringBuilder().append('[');
       // The size hint falls back to 10 when the iterable is not a Collection.
       Collection<String> quoted = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(ls, 10));
       for (T c : ls) {
         quoted.add(quote(String.valueOf(c)));
       }
       return sb.append(CollectionsKt.joinToString(quoted, ", ", "", "", -1, "...", null)).append(']').toString();
     }


    public static final GradientDrawable topToBottomGradient(GradientDrawable drawable) {
       return setGradientOrientation(drawable, GradientDrawable.Orientation.TOP_BOTTOM);
     }

        public static final GradientDrawable bottomToTopGradient(GradientDrawable drawable) {
       return setGradientOrientation(drawable, GradientDrawable.Orientation.BOTTOM_TOP);
     }

        public static final GradientDrawable diagonalGradient(GradientDrawable drawable) {
       return setGradientOrientation(drawable, GradientDrawable.Orientation.TL_BR);
     }

           public static final GradientDrawable setGradientOrientation(GradientDrawable drawable, GradientDrawable.Orientation orientation) {
       drawable.setOrientation(orientation);
       return drawable;
     }

        public static final GradientDrawable setGradientColors(GradientDrawable drawable, int... colors) {
       drawable.setColors(colors);
       return drawable;
     }

     public static final <T extends LinearLayout> T setVertical(T view) {
       view.setOrientation(LinearLayout.VERTICAL);
       return view;
     }

     public static final void addIconView(FrameLayout parent, int resId, FrameLayout.LayoutParams params) {
         parent.addView(new ResourceBackgroundView(parent.getContext(), resId), params);
     }

       // Default-argument bridge: params defaults to match-parent frame params.
       public static void addIconView$default(FrameLayout parent, int resId, FrameLayout.LayoutParams params, int mask, Object marker) {
         addIconView(parent, resId, (mask & 2) != 0 ? LayoutParamsKt.matchParent(LayoutParamsKt.newFrameParams()) : params);
     }

     /**
      * Returns null when parsing fails. A new formatter is built on each call, so no formatter
      * state is shared between callers.
      */
     public static final Date parseDate(String date, String format, Locale locale) {
    try {
      return new SimpleDateFormat(format, locale).parse(date);
    } catch (ParseException e) {
      return null;
    }
  }

  public static final Date parseDateInZone(String date, String format, Locale locale, TimeZone zone) {
    try {
      SimpleDateFormat formatter = new SimpleDateFormat(format, locale);
      formatter.setTimeZone(zone);
      return formatter.parse(date);
    } catch (ParseException e) {
      return null;
    }
  }

       /**
        * Returns null for null, non-numeric or out-of-range input. A leading sign is accepted.
        */
       public static final Integer parseIntOrNull(String s) {
    try {
      return Integer.parseInt(s);
    } catch (NumberFormatException e) {
      return null;
    }
  }

      /**
       * Inserts a zero-size focusable layout at the EditText's index, which moves the EditText one
       * place later. The parent must be a ViewGroup and accept LinearLayout params.
       */
      public static final void setFocusBarrier(EditText view) {
        ViewGroup parent = (ViewGroup) view.getParent();

       LinearLayout copy = new LinearLayout(view.getContext());
       copy.setFocusableInTouchMode(true);
       copy.setFocusable(true);
       parent.addView(copy, parent.indexOfChild(view),
                      LayoutParamsKt.withSize(LayoutParamsKt.newLinearParams(), 0));

       // Up and left focus can only point at an id, so a view without one gets a fresh id first.
       if (view.getId() == View.NO_ID) {
         view.setId(AppHelper.INSTANCE.nextRequestCode());
       }

        // Pointing up and left focus at itself keeps focus from leaving the field in those
        // directions.
        view.setNextFocusUpId(view.getId());
        view.setNextFocusLeftId(view.getId());
     }

     public static final <A, B, C> void executeParallel(AsyncTask<A, B, C> task) {
        ViewUtils.executeTask(task);
   }

     public static final <T extends HorizontalScrollView> T fillHorizontalViewport(T view, boolean fill) {
        view.setFillViewport(fill);
        return view;
    }

      public static final <T extends ScrollView> T fillViewport(T view, boolean fill) {
        view.setFillViewport(fill);
        return view;
    }

     // Default-argument bridge: fill defaults to true.
     public static HorizontalScrollView fillHorizontalViewport$default(HorizontalScrollView view, boolean fill, int mask, Object marker) {
        return fillHorizontalViewport(view, (mask & 1) != 0 ? true : fill);
    }

     // Default-argument bridge: fill defaults to true.
     public static ScrollView fillViewport$default(ScrollView view, boolean fill, int mask, Object marker) {
        return fillViewport(view, (mask & 1) != 0 ? true : fill);
    }

         public static final <T extends AbsListView> T setSingleChoice(T view) {
         view.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
         return view;
    }

         /**
          * A country whose alpha-2 code is FR gives the key "country_flag_FR".
          */
         public static final Destination countryFlagKey(Country country) {
        return new Destination("country_flag_" + country.getAlpha2(), IconStyle.COLOR);
    }

     /**
      * Null fields are left out, and flags always appear as eight hex digits, such as 0x10000000.
      * Parts are joined with ';' and the selector is described recursively inside its own entry.
      */
     public static final String describeIntent(Intent intent) {
       ArrayList<String> values = new ArrayList<>();

       String action = intent.getAction();

       if (action != null) {
         values.add("action=" + action);
       }

       Set<String> categories = intent.getCategories();

       if (categories != null) {
         values.add("categories=[" + CollectionsKt.joinToString(categories, ",", "", "", -1, "...", null) + ']');
       }

       Uri data = intent.getData();

       if (data != null) {
         values.add("data=" + data);
       }

       String type = intent.getType();

       if (type != null) {
         values.add("type=" + type);
       }

       values.add("flags=" + String.format("0x%08x", intent.getFlags()));

       String pkg = intent.getPackage();

       if (pkg != null) {
         values.add("package=" + pkg);
       }

       ComponentName component = intent.getComponent();

       if (component != null) {
         values.add("component=" + component.flattenToShortString());
       }

       Rect sourceBounds = intent.getSourceBounds();

       if (sourceBounds != null) {
         values.add("sourceBounds=" + sourceBounds.toShortString());
       }

       ClipData clipData = intent.getClipData();

       if (clipData != null) {
         values.add("clipData=" + clipData);
       }

       Bundle extras = intent.getExtras();

       if (extras != null) {
         ArrayList<String> extraValues = new ArrayList<>();

         for (String key : extras.keySet()) {
           extraValues.add(key + "=" + String.valueOf(extras.get(key)));
         }

         values.add("extras={" + CollectionsKt.joinToString(extraValues, ",", "", "", -1, "...", null) + '}');
       }

       Intent selector = intent.getSelector();

       if (selector != null) {
         values.add("selector=" + describeIntent(selector));
       }

       return CollectionsKt.joinToString(values, ";", "", "", -1, "...", null);
     }

     /**
      * Lists of size 0 or 1 are left untouched. Longer lists must be modifiable.
      */
     public static final <T> void sortWith(List<T> ls, Function2<? super T, ? super T, Integer> comparator) {
       if (ls.size() > 1) {
         Collections.sort(ls, (T t1, T t2) -> comparator.invoke(t1, t2));
       }
     }

     /**
      * Counts newline characters plus one. An empty string gives 1, and "a\nb\n" gives 3 because a
      * trailing newline starts an empty last line.
      */
     public static final int countLines(CharSequence text) {
         int lines = 0;

         for (int i = 0; i < text.length(); ++i) {
             if (text.charAt(i) == '\n') {
                lines += 1;
             }
       }

         return lines + 1;
    }

         /**
          * A null result means either no element matched or the matching element itself was null.
          * The filter stops at the first match, and the list must support removal by index.
          */
         public static final <T> T removeFirstMatch(List<T> ls, Function1<? super T, Boolean> filter) {
        Iterator<T> iterator = ls.iterator();
        int index = 0;

        while (true) {
            if (!iterator.hasNext()) {
                index = -1;
                break;
            }

            if (filter.invoke(iterator.next())) {
                break;
            }

            index++;
        }

        if (index == -1) {
            return null;
        }
        else {
            T value = ls.get(index);

           ls.remove(index);

            return value;
        }
    }

    /**
     * Relies on the text form "Process[pid=N, ...]" or "Process[pid=N]". "Process[pid=4242,
     * hasExited=false]" gives 4242, and any other shape gives null.
     */
    public static final Integer parsePid(Process process) {
        final String PID_PREFIX = "Process[pid=";
        String s = process.toString();

        if (!s.startsWith(PID_PREFIX)) {
            return null;
        }

        int endPid = s.indexOf(',', PID_PREFIX.length());

        if (endPid == -1) {
            endPid = s.indexOf(']', PID_PREFIX.length());

            if (endPid == -1) {
                return null;
            }
        }

        return parseIntOrNull(s.substring(PID_PREFIX.length(), endPid));
    }

    /**
     * No child counts as bottom. With a child 1200 high in an 800-high view, this is true once
     * scrollY reaches 400. A child shorter than the view gives a negative offset, so it is always
     * true.
     */
    public static final boolean isAtBottom(ScrollView sv) {
        if (sv.getChildCount() == 0) {
            return true;
        }
        else {
            int offset = sv.getChildAt(0).getHeight() - sv.getHeight();

            return sv.getScrollY() >= offset;
        }
    }

    /**
     * Padding is taken out of the visible height. An 800-high view with 20 top and 20 bottom
     * padding and a 1200-high child scrolls to 440. If the child fits, it scrolls to 0.
     */
    public static final void scrollToBottom(ScrollView sv) {
        // Does nothing unless there is exactly one child.
        if (sv.getChildCount() != 1) {
            return;
        }

        View child = sv.getChildAt(0);

        int contentHeight = sv.getHeight() - (sv.getPaddingTop() + sv.getPaddingBottom());
        int offset = child.getHeight() - contentHeight;

        if (offset > 0) {
            sv.scrollTo(0, offset);
        }
        else {
            sv.scrollTo(0, 0);
        }
    }

      /**
       * No bind arguments are passed, so the SQL must be complete as written.
       */
      public static final Cursor rawQuery(SQLiteDatabase db, String sql) {
        return db.rawQuery(sql, null);
    }
}
