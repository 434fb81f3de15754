/*
 * Integer resource id constants; tablet alone is assigned in the static initializer, so unlike the
 * others it is not a compile-time constant and cannot be a switch case label.
 */
package app.resources;

/**
 * Resource ids.
 */
public final class ResourceIds {


    public static final int abc_action_bar_embed_tabs = 0x7f040000;

    public static final int abc_allow_stacked_button_bar = 0x7f040001;

    public static final int abc_config_actionMenuItemAllCaps = 0x7f040002;


    public static final int tablet;

    static {
        tablet = 0x7f040005;
    }
}
