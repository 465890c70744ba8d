package com.dorsatec.acidapechess.openingbook.settings;

import app.ui.widget.Destination;
import com.dorsatec.acidapechess.personality.option.PersonalityOption;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Supplies the book item's image from the selected book's icon. It expects a non-null book.
 */
final class BookSourceMapper extends Lambda<Destination> implements Function1<PersonalityOption, Destination> {
   public static final BookSourceMapper INSTANCE = new BookSourceMapper();

   BookSourceMapper() {
      super(1);
   }

   @Override
   public final Destination invoke(PersonalityOption book) {
      return book.getDestination();
   }
}
