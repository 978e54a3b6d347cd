// Stand-in for Minecraft's KeyEvent (the game is not served here): a pressed GLFW key code.
package net.minecraft.client.input;

public record KeyEvent(int key) {}
