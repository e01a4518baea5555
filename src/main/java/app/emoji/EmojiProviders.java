/*
 * Supplies the emoji library with eight Google-style emoji categories through the EmojiProvider
 * interface, starting with smileys and people and ending with flags.
 */
package app.emoji;

import com.vanniktech.emoji.EmojiProvider;

import com.vanniktech.emoji.emoji.EmojiCategory;
import com.vanniktech.emoji.google.category.ActivitiesCategory;
import com.vanniktech.emoji.google.category.AnimalsAndNatureCategory;
import com.vanniktech.emoji.google.category.FlagsCategory;
import com.vanniktech.emoji.google.category.ObjectsCategory;
import com.vanniktech.emoji.google.category.SmileysAndPeopleCategory;
import com.vanniktech.emoji.google.category.SymbolsCategory;
import com.vanniktech.emoji.google.category.TravelAndPlacesCategory;

public final class EmojiProviders implements EmojiProvider {

  /**
   * Builds a fresh array of new category objects on every call, so no array is shared between
   * callers. The array order is the order in which the categories are reported.
   */
  @Override public EmojiCategory[] getCategories() {
    return new EmojiCategory[] { new SmileysAndPeopleCategory(), new AnimalsAndNatureCategory(),
        new com.vanniktech.emoji.google.category.FoodAndDrinkCategory(), new ActivitiesCategory(), new TravelAndPlacesCategory(),
        new ObjectsCategory(), new SymbolsCategory(), new FlagsCategory() };
  }
}
