// Stand-in for Fabric Loader's ClientModInitializer (the real loader is not served here).
package net.fabricmc.api;

/** A mod's client entrypoint, named in fabric.mod.json and called once when the game starts. */
public interface ClientModInitializer {
    void onInitializeClient();
}
