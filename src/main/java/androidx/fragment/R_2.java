/*
 * Groups fixed integer resource ids into nested holder classes by kind, each with a private
 * constructor so it serves only as a namespace. Every int field is a static final literal, so Java
 * inlines it into reading classes at compile time and a changed value reaches only recompiled
 * callers.
 */
package androidx.fragment;

/**
 * Resource identifiers used by the fragment library.
 */
final public class R_2 {
  private R_2() {
  }

  final public static class anim {
    public static final int fragment_fast_out_extra_slow_in = 0x7f010021;

    private anim() {
    }
  }

  final public static class animator {
    public static final int fragment_close_enter = 0x7f020003;
    public static final int fragment_close_exit = 0x7f020004;
    public static final int fragment_fade_enter = 0x7f020005;
    public static final int fragment_fade_exit = 0x7f020006;
    public static final int fragment_open_enter = 0x7f020007;
    public static final int fragment_open_exit = 0x7f020008;

    private animator() {
    }
  }

  final public static class id {
    public static final int fragment_container_view_tag = 0x7f0a02a8;
    public static final int special_effects_controller_view_tag = 0x7f0a049e;
    public static final int visible_removing_fragment_view_tag = 0x7f0a0689;

    private id() {
    }
  }

  final public static class styleable {
    public static final int FragmentContainerView_android_name = 0x0;
    public static final int FragmentContainerView_android_tag = 0x1;
    public static final int Fragment_android_id = 0x1;
    public static final int Fragment_android_name = 0x0;
    public static final int Fragment_android_tag = 0x2;
    /**
     * Fragment_android_name, _id and _tag index slots 0, 1 and 2 here; FragmentContainerView keeps
     * only the first and last values, so its tag index is 1, not 2.
     */
    public static final int[] Fragment = {16842755, 16842960, 16842961};
    public static final int[] FragmentContainerView = {16842755, 16842961};

    private styleable() {
    }
  }
}
