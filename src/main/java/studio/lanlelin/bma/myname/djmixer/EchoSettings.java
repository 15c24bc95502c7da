/*
 * Static values that live for the whole process, so every screen reads and writes the same copies.
 */
package studio.lanlelin.bma.myname.djmixer;

/**
 * Choices shared between the screens: the ticked row of the music list and the aecho values,
 * whose defaults give the filter aecho=0.6:0.6:110:0.5.
 */
public class EchoSettings {
    public static int selectedMusicIndex;

    public static String inGain = "0.6";
    public static String outGain = "0.6";
    public static String delay = "110";
    public static String decay = "0.5";
}
