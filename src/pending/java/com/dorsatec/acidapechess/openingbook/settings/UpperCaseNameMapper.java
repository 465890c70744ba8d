package com.dorsatec.acidapechess.openingbook.settings;

import com.dorsatec.acidapechess.personality.option.PersonalityOption;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Locale;

final class UpperCaseNameMapper extends Lambda<String> implements Function1<PersonalityOption, String> {
   public static final UpperCaseNameMapper INSTANCE = new UpperCaseNameMapper();

   UpperCaseNameMapper() {
      super(1);
   }

   @Override
   public final String invoke(PersonalityOption book) {
      // Upper-casing depends on the device locale, so the same name can render differently, for
      // example under Turkish dotted and dotless i.
      return book.getDisplayName().toUpperCase(Locale.getDefault());
   }
}
