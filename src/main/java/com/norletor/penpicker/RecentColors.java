package com.norletor.penpicker;

class RecentColors {
    private final int[] colors;

    RecentColors(int[] colors) {
        this.colors = colors;
    }

    /**
     * Moves newColor to the front in place, shifting earlier entries right; a new color drops the
     * last. Example: [A,B,C] plus C gives [C,A,B]; plus D gives [D,A,B]. An empty array throws.
     */
    void addColor(int newColor) {
        int firstSameColorIndex = -1;
        for (int i = 0; i < colors.length; ++i) {
            if (colors[i] == newColor) {
                firstSameColorIndex = i;
                break;
            }
        }
        if (firstSameColorIndex == -1) {
            System.arraycopy(colors, 0, colors, 1, colors.length - 1);
            colors[0] = newColor;
        } else {
            System.arraycopy(colors, 0, colors, 1, firstSameColorIndex);
            colors[0] = newColor;
        }
    }

    int[] getColors() {
        return colors;
    }
}
