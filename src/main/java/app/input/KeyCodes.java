/*
 * Turns a fixed set of Android key codes into long key values once, at class load, through
 * Keys.fromKeyCode, and hands them out through getters on the single INSTANCE. Each getter only
 * returns its stored value, so Keys.fromKeyCode runs once per key, not once per call. INSTANCE is
 * created first, but the getters read only static fields, which are all set before the class
 * finishes initializing.
 */
package app.input;

import app.keys.Keys;

// Keys built from Android key codes.
public final class KeyCodes {
   public static final KeyCodes INSTANCE = new KeyCodes();
   /**
    * 29, 31, 36, 50, 53, 52 and 54 are KeyEvent.KEYCODE_A, C, H, V, Y, X and Z. Y and X are
    * declared out of order but keep their correct codes.
    */
   private static final long keyA = Keys.fromKeyCode(29);
   private static final long keyC = Keys.fromKeyCode(31);
   private static final long keyH = Keys.fromKeyCode(36);
   private static final long keyV = Keys.fromKeyCode(50);
   private static final long keyY = Keys.fromKeyCode(53);
   private static final long keyX = Keys.fromKeyCode(52);
   private static final long keyZ = Keys.fromKeyCode(54);
   /**
    * 73 is KeyEvent.KEYCODE_BACKSLASH.
    */
   private static final long backslash = Keys.fromKeyCode(73);
   /**
    * 19 to 22 are the D-pad codes KEYCODE_DPAD_UP, DOWN, LEFT and RIGHT, assigned here by
    * direction.
    */
   private static final long directionLeft = Keys.fromKeyCode(21);
   private static final long directionRight = Keys.fromKeyCode(22);
   private static final long directionUp = Keys.fromKeyCode(19);
   private static final long directionDown = Keys.fromKeyCode(20);
   /**
    * 92 and 93 are KEYCODE_PAGE_UP and PAGE_DOWN, and 122, 123 and 124 are KEYCODE_MOVE_HOME,
    * MOVE_END and INSERT.
    */
   private static final long pageUp = Keys.fromKeyCode(92);
   private static final long pageDown = Keys.fromKeyCode(93);
   private static final long moveHome = Keys.fromKeyCode(122);
   private static final long moveEnd = Keys.fromKeyCode(123);
   private static final long insert = Keys.fromKeyCode(124);
   private static final long enter = Keys.fromKeyCode(66);
   /**
    * 67 is KEYCODE_DEL, which Android sends for backspace. The forward delete key is 112,
    * KEYCODE_FORWARD_DEL, on the next line.
    */
   private static final long backspace = Keys.fromKeyCode(67);
   private static final long delete = Keys.fromKeyCode(112);
   /**
    * 277 to 279 are the dedicated KEYCODE_CUT, COPY and PASTE keys, separate from the letter keys
    * X, C and V.
    */
   private static final long paste = Keys.fromKeyCode(279);
   private static final long cut = Keys.fromKeyCode(277);
   private static final long copy = Keys.fromKeyCode(278);
   /**
    * 61 is KeyEvent.KEYCODE_TAB.
    */
   private static final long tab = Keys.fromKeyCode(61);

   public final long getKeyA() {
      return keyA;
   }

   public final long getBackslash() {
      return backslash;
   }

   public final long getBackspace() {
      return backspace;
   }

   public final long getKeyC() {
      return keyC;
   }

   public final long getCopy() {
      return copy;
   }

   public final long getCut() {
      return cut;
   }

   public final long getDelete() {
      return delete;
   }

   public final long getDirectionDown() {
      return directionDown;
   }

   public final long getDirectionLeft() {
      return directionLeft;
   }

   public final long getDirectionRight() {
      return directionRight;
   }

   public final long getDirectionUp() {
      return directionUp;
   }

   public final long getEnter() {
      return enter;
   }

   public final long getKeyH() {
      return keyH;
   }

   public final long getInsert() {
      return insert;
   }

   public final long getMoveEnd() {
      return moveEnd;
   }

   public final long getMoveHome() {
      return moveHome;
   }

   public final long getPageDown() {
      return pageDown;
   }

   public final long getPageUp() {
      return pageUp;
   }

   public final long getPaste() {
      return paste;
   }

   public final long getTab() {
      return tab;
   }

   public final long getKeyV() {
      return keyV;
   }

   public final long getKeyX() {
      return keyX;
   }

   public final long getKeyY() {
      return keyY;
   }

   public final long getKeyZ() {
      return keyZ;
   }

   /**
    * Private, so INSTANCE stays the class's only instance.
    */
   private KeyCodes() {
   }
}
