/*
 * Holds music tracks and sound effects as static handles fetched from an AssetManager, plus one
 * shared fade-in/fade-out state for music. loadSounds must run after the asset files have been
 * loaded into that manager and before any field is used. The fade methods only set flags and
 * targets; update(delta) must then be called every frame to move volumes by delta per second. The
 * fade-in ramp waits while a fade-out is active, so fading one track out and another in ramps
 * their volumes one after the other.
 */
package it.jaldator.lunapark;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public abstract class Sounds {

    /**
     * Streamed Music handles that loadSounds sets to loop; they stay null until loadSounds has
     * run.
     */
    public static Music SPLASH_MUSIC;
    public static Music LEVEL1;
    public static Music LEVEL2;
    public static Music ARABIAN_MUSIC;
    public static Music EGYPT_MUSIC;
    public static Music METAL_ROLLING_LOOP;
    public static Music CAR_RUN_LOOP;
    public static Music TORCH_LOOP;
    public static Music WATER_LAPPING_LOOP;
    public static Music WATERFALL_LOOP;
    public static Music CATHODE_LEAK_LOOP;
    public static Music DRONE_LOOP;

    /**
     * Short effects kept in memory and fired with play() or play(volume); several plays of one
     * effect can overlap.
     */
    public static Sound CLICK_LEVEL;
    public static Sound CLICK_MENU;

    public static Sound HAMMER;
    public static Sound BOUNCE;
    public static Sound DICE_SHAKE;
    public static Sound EXPLOSION;
    public static Sound HIT;
    public static Sound WHOOSH;
    public static Sound HARP;
    public static Sound SMOKE;
    public static Sound CHOMP;
    public static Sound CASH_REGISTER;
    public static Sound SWITCH;
    public static Sound APPEAR;
    public static Sound TORCH;
    public static Sound GLASS_POUR;
    public static Sound WATER_LAPPING;
    public static Sound LEVER;
    public static Sound ZIPPER;
    public static Sound SPLASH;
    public static Sound GLASS_BROKEN;
    public static Sound RUSTY_SQUEAK;
    public static Sound METAL_ROLLING;
    public static Sound CAR_RUN;
    public static Sound WATERFALL;
    public static Sound CATHODE_LEAK;
    public static Sound DRONE;

    public static Sound DOOR_SQUEAK;
    public static Sound CANDY_COUNTER;
    public static Sound STONE_DRAG_LONG;
    public static Sound STONE_DRAG_SHORT;
    public static Sound POP;
    public static Sound ICE_AIR;
    public static Sound POSITIVE;

    public static Sound CLASSIC_JUMP;
    public static Sound CAR_JUMP;
    public static Sound CAR_LANDING;
    public static Sound NEGATIVE;
    public static Sound VILLAIN;
    public static Sound RAINBOW;
    public static Sound PULLEY;
    public static Sound TALK;
    public static Sound ICE_FREEZE;
    public static Sound GENIE_APPEAR;
    public static Sound CANDYMAN_LAUGH;
    public static Sound CANDY_TAKE;
    public static Sound TICKET_TAKE;
    public static Sound CANDYMAN_BALLOON;

    /**
     * Ceiling for the fade-in ramp: update stops raising the volume here, so a fade from 0 at one
     * unit per second takes 0.75 s.
     */
    private static final float MAX_MUSIC_VOLUME = 0.75f;

    /**
     * The two flags tell update which ramps to advance; fadeInMusic is kept after its fade ends so
     * the argument-less fadeIn() and fadeOut() can reuse it.
     */
    private static boolean fadeIn;
    private static boolean fadeOut;
    private static Music fadeInMusic;
    private static Music fadeOutMusic;
    /**
     * Scratch values re-read from the track's current volume on each update, so a volume set
     * elsewhere becomes the start of the next step.
     */
    private static float volumeIn;
    private static float volumeOut;

    /**
     * Resets both fade flags but keeps the last fadeInMusic and fadeOutMusic references. Each get
     * call throws if that path was not loaded in the manager beforehand.
     */
    public static void loadSounds(AssetManager assetManager) {
        fadeIn = false;
        fadeOut = false;

        SPLASH_MUSIC = assetManager.get("data/music/clowning_loop11.ogg", Music.class);
        SPLASH_MUSIC.setLooping(true);

        LEVEL1 = assetManager.get("data/music/clowning_loop1.ogg", Music.class);
        LEVEL1.setLooping(true);

        LEVEL2 = assetManager.get("data/music/clowning_loop7.ogg", Music.class);
        LEVEL2.setLooping(true);

        ARABIAN_MUSIC = assetManager.get("data/music/ghost_loop7.ogg", Music.class);
        ARABIAN_MUSIC.setLooping(true);

        EGYPT_MUSIC = assetManager.get("data/music/ghost_loop2.ogg", Music.class);
        EGYPT_MUSIC.setLooping(true);

        // Loops given fixed volumes here (0.7 or 0.3) keep them unless passed to fadeIn or
        // fadeOut, which overwrite the volume.
        METAL_ROLLING_LOOP = assetManager.get("data/sfx/rolling_metal_squeak_loop_04.ogg", Music.class);
        METAL_ROLLING_LOOP.setLooping(true);
        METAL_ROLLING_LOOP.setVolume(0.7f);

        CAR_RUN_LOOP = assetManager.get("data/sfx/staticbuzz04.ogg", Music.class);
        CAR_RUN_LOOP.setLooping(true);
        CAR_RUN_LOOP.setVolume(0.7f);

        TORCH_LOOP = assetManager.get("data/sfx/torch_dungeon01.ogg", Music.class);
        TORCH_LOOP.setLooping(true);

        WATER_LAPPING_LOOP = assetManager.get("data/sfx/lapping_water_10_10_loop.ogg", Music.class);
        WATER_LAPPING_LOOP.setLooping(true);

        WATERFALL_LOOP = assetManager.get("data/sfx/waterfall_10_05_loop.ogg", Music.class);
        WATERFALL_LOOP.setLooping(true);

        CATHODE_LEAK_LOOP = assetManager.get("data/sfx/cathodeleak02.ogg", Music.class);
        CATHODE_LEAK_LOOP.setLooping(true);
        CATHODE_LEAK_LOOP.setVolume(0.3f);

        DRONE_LOOP = assetManager.get("data/sfx/drone01.ogg", Music.class);
        DRONE_LOOP.setLooping(true);

        HAMMER = assetManager.get("data/sfx/blinger04.mp3", Sound.class);
        BOUNCE = assetManager.get("data/sfx/bounce_boing_35.mp3", Sound.class);
        TALK = assetManager.get("data/sfx/cartoon_emote_humanoid_monotone_01.mp3", Sound.class);
        CANDYMAN_LAUGH = assetManager.get("data/sfx/cartoon_emote_laugh_old_man_01.mp3", Sound.class);
        CASH_REGISTER = assetManager.get("data/sfx/cash_register_open_03.mp3", Sound.class);
        CHOMP = assetManager.get("data/sfx/chomp05.mp3", Sound.class);
        CLASSIC_JUMP = assetManager.get("data/sfx/classic_video_game_character_jump_03.mp3", Sound.class);
        SWITCH = assetManager.get("data/sfx/click_organic_nav_06.mp3", Sound.class);
        HIT = assetManager.get("data/sfx/dart_hit_04.mp3", Sound.class);
        DICE_SHAKE = assetManager.get("data/sfx/dice_shake_in_cup_01.mp3", Sound.class);
        EXPLOSION = assetManager.get("data/sfx/distant_explosion08.mp3", Sound.class);
        DOOR_SQUEAK = assetManager.get("data/sfx/door_wood_front_door_squeak_11.mp3", Sound.class);
        CAR_JUMP = assetManager.get("data/sfx/dweep04.mp3", Sound.class);
        CAR_LANDING = assetManager.get("data/sfx/footstep_single_snow_boot_land_01_var06.mp3", Sound.class);
        VILLAIN = assetManager.get("data/sfx/game_show_lose_06.mp3", Sound.class);
        CANDYMAN_BALLOON = assetManager.get("data/sfx/genie_flourish_05.mp3", Sound.class);
        GLASS_BROKEN = assetManager.get("data/sfx/glass_plink12.mp3", Sound.class);
        HARP = assetManager.get("data/sfx/harp_flourish_01.mp3", Sound.class);
        NEGATIVE = assetManager.get("data/sfx/horn_lose_04.mp3", Sound.class);
        ICE_FREEZE = assetManager.get("data/sfx/ice_freeze_crack_09.mp3", Sound.class);
        GLASS_POUR = assetManager.get("data/sfx/liquid_fill_pour_thick_glug_01.mp3", Sound.class);
        GENIE_APPEAR = assetManager.get("data/sfx/magic_alert_10.mp3", Sound.class);
        APPEAR = assetManager.get("data/sfx/minmax06_up.mp3", Sound.class);
        POSITIVE = assetManager.get("data/sfx/orchestral_transition_positive_stinger_06.mp3", Sound.class);
        POP = assetManager.get("data/sfx/pop6a.mp3", Sound.class);
        GLASS_POUR = assetManager.get("data/sfx/pour_glass02.mp3", Sound.class);
        PULLEY = assetManager.get("data/sfx/pulley_slide_track_fast_03.mp3", Sound.class);
        RUSTY_SQUEAK = assetManager.get("data/sfx/rusty_sputter_squeak_a_08.mp3", Sound.class);
        CANDY_COUNTER = assetManager.get("data/sfx/score_counter_17.mp3", Sound.class);
        LEVER = assetManager.get("data/sfx/shed_door04_close.mp3", Sound.class);
        SMOKE = assetManager.get("data/sfx/smoke_whoosh_08.mp3", Sound.class);
        RAINBOW = assetManager.get("data/sfx/smooth_flourish_03.mp3", Sound.class);
        CLICK_MENU = assetManager.get("data/sfx/smoothbutton1.mp3", Sound.class);
        SPLASH = assetManager.get("data/sfx/splash_object_14.mp3", Sound.class);
        STONE_DRAG_LONG = assetManager.get("data/sfx/stone_drag_gritty15.mp3", Sound.class);
        STONE_DRAG_SHORT = assetManager.get("data/sfx/stone_drag_gritty16.mp3", Sound.class);
        CLICK_LEVEL = assetManager.get("data/sfx/success_light_03.mp3", Sound.class);
        TICKET_TAKE = assetManager.get("data/sfx/success_light_15.mp3", Sound.class);
        CANDY_TAKE = assetManager.get("data/sfx/success_playful_22.mp3", Sound.class);
        ICE_AIR = assetManager.get("data/sfx/whoosh_air_swoosh_09.mp3", Sound.class);
        WHOOSH = assetManager.get("data/sfx/whoosh13.mp3", Sound.class);
        ZIPPER = assetManager.get("data/sfx/zipper_suitcase_02.mp3", Sound.class);
    }

    /**
     * Stops five ambient loops; a stopped Music starts from the beginning on its next play.
     * CATHODE_LEAK_LOOP and DRONE_LOOP are not touched by this call.
     */
    public static void stopLoops() {
        METAL_ROLLING_LOOP.stop();
        CAR_RUN_LOOP.stop();
        TORCH_LOOP.stop();
        WATER_LAPPING_LOOP.stop();
        WATERFALL_LOOP.stop();
    }

    /**
     * Starts the track at volume 0 and leaves the ramp to update. When muted, the track is not
     * played and the flag is cleared, yet it is still remembered, so a later fadeIn() starts it. A
     * running fade-out is not cancelled: fading out A and then calling fadeIn(B) leaves B playing
     * silently until A reaches 0.
     */
    public static void fadeIn(Music music) {
        // The running ApplicationListener must be LunaPark, or this cast throws
        // ClassCastException.
        LunaPark game = (LunaPark)Gdx.app.getApplicationListener();
        fadeIn = true;
        fadeInMusic = music;
        fadeInMusic.setVolume(0f);
        if(!game.isMuted) {
            fadeInMusic.play();
        } else {
            fadeIn = false;
        }
    }

    /**
     * Replays the remembered track from volume 0, ignoring the mute flag, and cancels any fade-out
     * so the ramp starts on the next update. A NullPointerException follows if fadeIn(Music) was
     * never called.
     */
    public static void fadeIn() {
        fadeOut = false;
        fadeIn = true;
        fadeInMusic.setVolume(0f);
        fadeInMusic.play();
    }

    /**
     * Only marks the track; update lowers it and stops it at 0. Passing the track that is fading
     * in also halts its fade-in, because update skips fade-in while fadeOut is set.
     */
    public static void fadeOut(Music music) {
        fadeOut = true;
        fadeOutMusic = music;
    }

    /**
     * Targets whatever was last given to fadeIn(Music). If that is still null, the flag stays set
     * with nothing to fade and fade-ins stay paused until fadeIn() clears it or another fade-out
     * completes.
     */
    public static void fadeOut() {
        fadeOut(fadeInMusic);
    }

    /**
     * Example at 60 fps, delta about 0.0167: a track at 0.74 becomes 0.7567, is clamped to 0.75
     * and the fade-in flag clears. A fading-out track at 0.01 becomes -0.0067, is clamped to 0,
     * stopped and left at volume 0.
     */
    public static void update(float delta) {
        if(!fadeOut && fadeIn && fadeInMusic != null) {
            volumeIn = fadeInMusic.getVolume();
            volumeIn += delta;
            if(volumeIn > MAX_MUSIC_VOLUME) {
                volumeIn = MAX_MUSIC_VOLUME;
                fadeIn = false;
            }
            fadeInMusic.setVolume(volumeIn);
        }

        if(fadeOut && fadeOutMusic != null) {
            volumeOut = fadeOutMusic.getVolume();
            volumeOut -= delta;
            if(volumeOut < 0f) {
                volumeOut = 0f;
                fadeOut = false;
                fadeOutMusic.stop();
            }
            fadeOutMusic.setVolume(volumeOut);
        }
    }

}
