/*
 * Lets the player edit every HorrorConfig setting, one category tab and up to seven rows at a
 * time. Each rebuild of the widgets first commits the text fields of the page being left, then
 * builds toggle buttons for boolean settings and text fields for the rest. Toggles write to the
 * config when clicked, while text is parsed, clamped and written only by commit. Closing commits
 * the last page, saves HorrorConfig.SPEC and shows the parent screen again.
 */
package com.selravo.client;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.selravo.config.HorrorConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * The in-game settings screen opened from the main menu / pause menu via the
 * "Strange Decisions Settings" button. Listing is grouped into category tabs
 * and paginated so it never overflows on any window size. Only the ~7 text
 * fields for <i>the current page</i> exist at once. Values are committed on
 * page/tab change and when the screen is closed (Save & Done or Escape), at
 * which point the config file is saved.
 */
public class ModSettingsScreen extends Screen {

    /**
     * Rows per page; rows are 26 pixels apart both in the widget layout and in the label drawing.
     */
    private static final int ROWS = 7;

    private final Screen parent;
    /**
     * Distinct category names in the order they first appear in HorrorConfig.SETTINGS; category is
     * an index into this list.
     */
    private final List<String> categories = new ArrayList<>();
    private int category = 0;
    private int page = 0;

    /** Field widgets for the CURRENT page, keyed by setting. */
    private final Map<HorrorConfig.Setting, TextFieldWidget> fields = new LinkedHashMap<>();

    public ModSettingsScreen(Screen parent) {
        super(new StringTextComponent("Strange Decisions - Settings"));
        this.parent = parent;
        for (HorrorConfig.Setting s : HorrorConfig.SETTINGS) {
            if (!categories.contains(s.category)) categories.add(s.category);
        }
    }

    /**
     * Rebuilt from HorrorConfig.SETTINGS on every call, keeping config order; render calls it
     * every frame, directly and through pageCount.
     */
    private List<HorrorConfig.Setting> current() {
        List<HorrorConfig.Setting> list = new ArrayList<>();
        for (HorrorConfig.Setting s : HorrorConfig.SETTINGS) {
            if (s.category.equals(categories.get(category))) list.add(s);
        }
        return list;
    }

    private int pageCount() {
        // Ceiling division with a floor of one: 15 settings give (15+6)/7 = 3 pages, and an empty
        // category still reports 1, so the page modulo never divides by zero.
        return Math.max(1, (current().size() + ROWS - 1) / ROWS);
    }

    @Override
    protected void func_231160_c_() {
        // Re-init rebuilds every widget, so the old text fields are committed first and then
        // dropped; a resize re-inits too.
        commit();
        fields.clear();
        int left = this.field_230708_k_ / 2 - 200;
        int top = 58;

        // Category tabs
        func_230480_a_(new Button(left, 28, 150, 20, new StringTextComponent("< " + categories.get(category)), b -> {
            commit();
            // Adding size before the modulo keeps the index non-negative: with 3 categories, going
            // back from 0 gives (0+3-1)%3 = 2.
            category = (category + categories.size() - 1) % categories.size();
            // Back to the first page, since the new category may have fewer pages.
            page = 0;
            func_231158_b_(field_230706_i_, field_230708_k_, field_230709_l_);
        }));
        func_230480_a_(new Button(this.field_230708_k_ / 2 + 50, 28, 150, 20,
                new StringTextComponent(categories.get((category + 1) % categories.size()) + " >"), b -> {
            commit();
            category = (category + 1) % categories.size();
            page = 0;
            func_231158_b_(field_230706_i_, field_230708_k_, field_230709_l_);
        }));

        // Fields for the current page
        List<HorrorConfig.Setting> list = current();
        // For example, page 2 starts at entry 14 of current(); the loop stops early on a short
        // last page.
        int from = page * ROWS;
        for (int i = 0; i < ROWS && from + i < list.size(); i++) {
            HorrorConfig.Setting s = list.get(from + i);
            int y = top + i * 26;
            // The type of the stored value picks the widget: booleans get an ON/OFF button,
            // everything else a text field.
            if (s.value.get() instanceof Boolean) {
                ForgeConfigSpec.ConfigValue<Boolean> bv = castBool(s);
                func_230480_a_(new Button(this.field_230708_k_ / 2 + 20, y, 180, 20, boolLabel(bv.get()), b -> {
                    // Toggles write straight to the config value, so they are not kept in fields
                    // and commit never touches them; they are saved with the rest on close.
                    bv.set(!bv.get());
                    b.func_238482_a_(boolLabel(bv.get()));
                }));
            } else {
                TextFieldWidget tf = new TextFieldWidget(this.field_230712_o_, this.field_230708_k_ / 2 + 20, y, 180,
                        20, new StringTextComponent(""));
                tf.func_146203_f(200);
                tf.func_146180_a(String.valueOf(s.value.get()));
                // Added to field_230705_e_ only, not through func_230480_a_ like the buttons, so
                // the loop at the end of the render method draws them; fields keeps them for
                // commit and ticking.
                this.field_230705_e_.add(tf);
                fields.put(s, tf);
            }
        }

        int by = this.field_230709_l_ - 30;
        func_230480_a_(new Button(left, by, 80, 20, new StringTextComponent("< Page"), b -> {
            commit();
            // Same wrap-around as the tabs: with 3 pages, going back from page 0 lands on page 2.
            page = (page + pageCount() - 1) % pageCount();
            func_231158_b_(field_230706_i_, field_230708_k_, field_230709_l_);
        }));
        func_230480_a_(new Button(left + 85, by, 80, 20, new StringTextComponent("Page >"), b -> {
            commit();
            page = (page + 1) % pageCount();
            func_231158_b_(field_230706_i_, field_230708_k_, field_230709_l_);
        }));
        func_230480_a_(new Button(this.field_230708_k_ / 2 + 100, by, 100, 20, new StringTextComponent("Save & Done"), b -> this.func_231175_as__()));
    }

    @SuppressWarnings("unchecked")
    private static ForgeConfigSpec.ConfigValue<Boolean> castBool(HorrorConfig.Setting s) {
        return (ForgeConfigSpec.ConfigValue<Boolean>) s.value;
    }

    private static StringTextComponent boolLabel(boolean v) {
        return new StringTextComponent(v ? "ON" : "OFF");
    }

    /**
     * Writes each text field's parsed value back only when the stored value is an Integer, Double
     * or String; other types are skipped.
     */
    private void commit() {
        for (Map.Entry<HorrorConfig.Setting, TextFieldWidget> e : fields.entrySet()) {
            HorrorConfig.Setting s = e.getKey();
            String text = e.getValue().func_146179_b().trim();
            Object cur = s.value.get();
            try {
                if (cur instanceof Integer) {
                    // Integers are parsed as doubles, rounded, then clamped to [min, max]: with
                    // min 0 and max 5, "7.6" rounds to 8 and is stored as 5.
                    int v = (int) Math.max(s.min, Math.min(s.max, Math.round(Double.parseDouble(text))));
                    ((ForgeConfigSpec.ConfigValue<Object>) s.value).set(v);
                } else if (cur instanceof Double) {
                    double v = Math.max(s.min, Math.min(s.max, Double.parseDouble(text)));
                    ((ForgeConfigSpec.ConfigValue<Object>) s.value).set(v);
                } else if (cur instanceof String) {
                    ((ForgeConfigSpec.ConfigValue<Object>) s.value).set(text);
                }
            } catch (NumberFormatException ignored) {
            }
        }
    }

    @Override
    public void func_231023_e_() {
        for (TextFieldWidget tf : fields.values()) tf.func_146178_a();
    }

    @Override
    public void func_230430_a_(MatrixStack ms, int mouseX, int mouseY, float pt) {
        this.func_230446_a_(ms);
        this.field_230712_o_.func_238405_a_(ms, this.field_230704_d_.getString(), this.field_230708_k_ / 2f
                - this.field_230712_o_.func_78256_a(this.field_230704_d_.getString()) / 2f, 10, 0xFFFFFF);

        List<HorrorConfig.Setting> list = current();
        int from = page * ROWS;
        for (int i = 0; i < ROWS && from + i < list.size(); i++) {
            // Labels sit 6 pixels lower than their widget row (64 against 58), 200 pixels left of
            // centre, the same x the left tab uses.
            this.field_230712_o_.func_238405_a_(ms, list.get(from + i).label, this.field_230708_k_ / 2f - 200,
                    64 + i * 26, 0xE0E0E0);
        }
        String info = categories.get(category) + "  (" + (page + 1) + "/" + pageCount() + ")";
        this.field_230712_o_.func_238405_a_(ms, info, this.field_230708_k_ / 2f - this.field_230712_o_.func_78256_a(info) / 2f,
                this.field_230709_l_ - 24, 0xAAAAAA);
        String credit = "Strange Decisions mod by Quillbrook";
        this.field_230712_o_.func_238405_a_(ms, credit, this.field_230708_k_ / 2f - this.field_230712_o_.func_78256_a(credit) / 2f,
                this.field_230709_l_ - 12, 0xFFAA00);

        // Buttons are drawn after the text, and the text fields last, so they end up on top.
        super.func_230430_a_(ms, mouseX, mouseY, pt);

        for (TextFieldWidget tf : fields.values()) tf.func_230430_a_(ms, mouseX, mouseY, pt);
    }

    @Override
    public void func_231175_as__() { // commits, saves the config and returns to the parent screen
        commit();
        try {
            HorrorConfig.SPEC.save();
        } catch (Exception ex) {
            // A failed save is only logged; the screen still returns to its parent.
            System.err.println("[selravo] could not save the config: " + ex.getMessage());
        }
        this.field_230706_i_.func_147108_a(parent);
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }
}
