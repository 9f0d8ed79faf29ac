// Stand-in for the game's net.minecraft.client.GameSettings: only the hidden-HUD flag (F1).
package net.minecraft.client;

public class GameSettings {
    /** hideGUI */
    public boolean field_74319_N;
}
