/*
 * Holds the views of the activity_voip_calls layout: twenty-five cards, five images and five text
 * views, each in its own final field. inflate inflates the layout without a parent and then walks
 * fifty-four ids in a fixed order. Thirty-five of them are kept; the other nineteen are only
 * checked for presence. The first id that is missing stops the walk with a NullPointerException
 * naming it. Only when every lookup succeeds does the constructor run and copy each view into its
 * field in parameter order.
 */
package app.binding;

import com.quadevan.app.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardGridBinding implements ViewBinding {
  /**
   * inflate casts the root to ConstraintLayout only after every id check has passed, so a root of
   * the wrong type shows up as a ClassCastException at the constructor call.
   */
  public final ConstraintLayout root;

  /**
   * card1 through card25 hold the CardViews with ids card1 to card25. The constructor parameters
   * follow the same numbering, so swapping two arguments would swap the cards without any error.
   */
  public final CardView card1;

  public final CardView card2;

  public final CardView card3;

  public final CardView card4;

  public final CardView card5;

  public final CardView card6;

  public final CardView card7;

  public final CardView card8;

  public final CardView card9;

  public final CardView card10;

  public final CardView card11;

  public final CardView card12;

  public final CardView card13;

  public final CardView card14;

  public final CardView card15;

  public final CardView card16;

  public final CardView card17;

  public final CardView card18;

  public final CardView card19;

  public final CardView card20;

  public final CardView card21;

  public final CardView card22;

  public final CardView card23;

  public final CardView card24;

  public final CardView card25;

  /**
   * image1 through image5 hold the ImageViews with ids image1 to image5.
   */
  public final ImageView image1;

  public final ImageView image2;

  public final ImageView image3;

  public final ImageView image4;

  public final ImageView image5;

  /**
   * text1 through text5 hold the TextViews with ids text1 to text5.
   */
  public final TextView text1;

  public final TextView text2;

  public final TextView text3;

  public final TextView text4;

  public final TextView text5;

  /**
   * Takes thirty-six views (the root, 25 cards, 5 images, 5 texts) and stores them without checks.
   * inflate passes only non-null lookups, but a direct caller can pass null for any of them.
   */
  public CardGridBinding(ConstraintLayout root, CardView card1, CardView card2, CardView card3,
      CardView card4, CardView card5, CardView card6, CardView card7, CardView card8, CardView card9,
      CardView card10, CardView card11, CardView card12, CardView card13, CardView card14,
      CardView card15, CardView card16, CardView card17, CardView card18, CardView card19,
      CardView card20, CardView card21, CardView card22, CardView card23, CardView card24,
      CardView card25, ImageView image1, ImageView image2, ImageView image3, ImageView image4,
      ImageView image5, TextView text1, TextView text2, TextView text3, TextView text4,
      TextView text5) {
    this.root = root;
    this.card1 = card1;
    this.card2 = card2;
    this.card3 = card3;
    this.card4 = card4;
    this.card5 = card5;
    this.card6 = card6;
    this.card7 = card7;
    this.card8 = card8;
    this.card9 = card9;
    this.card10 = card10;
    this.card11 = card11;
    this.card12 = card12;
    this.card13 = card13;
    this.card14 = card14;
    this.card15 = card15;
    this.card16 = card16;
    this.card17 = card17;
    this.card18 = card18;
    this.card19 = card19;
    this.card20 = card20;
    this.card21 = card21;
    this.card22 = card22;
    this.card23 = card23;
    this.card24 = card24;
    this.card25 = card25;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.image4 = image4;
    this.image5 = image5;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
  }

  @Override
  public View getRoot() {
    // Returns the same ConstraintLayout on every call.
    return root;
  }

  /**
   * Inflating with a null parent and no attach gives a root without parent layout params. The
   * lookups below then run in order, and the first miss ends the block.
   */
  public static CardGridBinding inflate(LayoutInflater inflater) {
    View rootView = inflater.inflate(R.layout.activity_voip_calls, null, false);
    int id;
    // Every step writes id before its lookup, so a break leaves id pointing at the missing view
    // for the code after the block to report.
    missingId: {
      id = R.id.card1;
      CardView card1 = ViewBindings.findChildViewById(rootView, id);
      if (card1 == null) {
        break missingId;
      }

      id = R.id.card2;
      CardView card2 = ViewBindings.findChildViewById(rootView, id);
      if (card2 == null) {
        break missingId;
      }

      id = R.id.card3;
      CardView card3 = ViewBindings.findChildViewById(rootView, id);
      if (card3 == null) {
        break missingId;
      }

      id = R.id.card4;
      CardView card4 = ViewBindings.findChildViewById(rootView, id);
      if (card4 == null) {
        break missingId;
      }

      id = R.id.card5;
      CardView card5 = ViewBindings.findChildViewById(rootView, id);
      if (card5 == null) {
        break missingId;
      }

      id = R.id.card6;
      CardView card6 = ViewBindings.findChildViewById(rootView, id);
      if (card6 == null) {
        break missingId;
      }

      id = R.id.card7;
      CardView card7 = ViewBindings.findChildViewById(rootView, id);
      if (card7 == null) {
        break missingId;
      }

      // A presence-only check placed between card7 and card8. The view is not stored, but if it is
      // missing inflate aborts before card8 is even tried.
      id = R.id.voip_0176;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.card8;
      CardView card8 = ViewBindings.findChildViewById(rootView, id);
      if (card8 == null) {
        break missingId;
      }

      id = R.id.voip_0179;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.card9;
      CardView card9 = ViewBindings.findChildViewById(rootView, id);
      if (card9 == null) {
        break missingId;
      }

      id = R.id.card10;
      CardView card10 = ViewBindings.findChildViewById(rootView, id);
      if (card10 == null) {
        break missingId;
      }

      id = R.id.card11;
      CardView card11 = ViewBindings.findChildViewById(rootView, id);
      if (card11 == null) {
        break missingId;
      }

      id = R.id.card12;
      CardView card12 = ViewBindings.findChildViewById(rootView, id);
      if (card12 == null) {
        break missingId;
      }

      id = R.id.card13;
      CardView card13 = ViewBindings.findChildViewById(rootView, id);
      if (card13 == null) {
        break missingId;
      }

      id = R.id.card14;
      CardView card14 = ViewBindings.findChildViewById(rootView, id);
      if (card14 == null) {
        break missingId;
      }

      id = R.id.card15;
      CardView card15 = ViewBindings.findChildViewById(rootView, id);
      if (card15 == null) {
        break missingId;
      }

      id = R.id.card16;
      CardView card16 = ViewBindings.findChildViewById(rootView, id);
      if (card16 == null) {
        break missingId;
      }

      id = R.id.card17;
      CardView card17 = ViewBindings.findChildViewById(rootView, id);
      if (card17 == null) {
        break missingId;
      }

      id = R.id.card18;
      CardView card18 = ViewBindings.findChildViewById(rootView, id);
      if (card18 == null) {
        break missingId;
      }

      id = R.id.card19;
      CardView card19 = ViewBindings.findChildViewById(rootView, id);
      if (card19 == null) {
        break missingId;
      }

      id = R.id.card20;
      CardView card20 = ViewBindings.findChildViewById(rootView, id);
      if (card20 == null) {
        break missingId;
      }

      id = R.id.card21;
      CardView card21 = ViewBindings.findChildViewById(rootView, id);
      if (card21 == null) {
        break missingId;
      }

      id = R.id.card22;
      CardView card22 = ViewBindings.findChildViewById(rootView, id);
      if (card22 == null) {
        break missingId;
      }

      id = R.id.card23;
      CardView card23 = ViewBindings.findChildViewById(rootView, id);
      if (card23 == null) {
        break missingId;
      }

      id = R.id.card24;
      CardView card24 = ViewBindings.findChildViewById(rootView, id);
      if (card24 == null) {
        break missingId;
      }

      id = R.id.card25;
      CardView card25 = ViewBindings.findChildViewById(rootView, id);
      if (card25 == null) {
        break missingId;
      }

      // The image lookups start here. Each result is cast to ImageView on assignment, so an id
      // that names another view type fails with ClassCastException rather than returning null.
      id = R.id.image1;
      ImageView image1 = ViewBindings.findChildViewById(rootView, id);
      if (image1 == null) {
        break missingId;
      }

      // Another presence-only id; its view never reaches the constructor.
      id = R.id.voip_02f9;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.image2;
      ImageView image2 = ViewBindings.findChildViewById(rootView, id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.voip_030f;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.image3;
      ImageView image3 = ViewBindings.findChildViewById(rootView, id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.image4;
      ImageView image4 = ViewBindings.findChildViewById(rootView, id);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.image5;
      ImageView image5 = ViewBindings.findChildViewById(rootView, id);
      if (image5 == null) {
        break missingId;
      }

      // Two presence checks in a row after image5; neither view is stored in a field.
      id = R.id.voip_046a;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.voip_0533;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      // The text lookups are typed TextView, so any TextView subclass, such as an EditText or a
      // Button, also passes.
      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.text4;
      TextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      // Sits between text4 and text5, so if this view and text5 are both missing, this id is the
      // one reported.
      id = R.id.voip_0588;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.text5;
      TextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      // The remaining twelve ids are presence-only. A layout edit that drops or renames any of
      // them makes inflate throw, even though no field refers to that view.
      id = R.id.voip_05b1;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.voip_05b5;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.voip_05b8;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.voip_05bf;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.voip_05e8;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.voip_05fe;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.voip_0627;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.voip_062b;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.voip_062f;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.voip_063e;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.voip_0644;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.voip_0671;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      // Reached only after all fifty-four lookups have succeeded; the cast of the root happens
      // here, after the checks.
      return new CardGridBinding((ConstraintLayout) rootView, card1, card2, card3, card4, card5,
          card6, card7, card8, card9, card10, card11, card12, card13, card14, card15, card16,
          card17, card18, card19, card20, card21, card22, card23, card24, card25, image1, image2,
          image3, image4, image5, text1, text2, text3, text4, text5);
    }
    // The failing id is turned into its resource name for the message. The exception type is
    // NullPointerException, not a resource exception, so a handler must catch that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
