/*
 * Holds fixed int arrays named attrs01 through attrs53 and has a private constructor, so it is
 * never instantiated. Each array lists its values in strictly ascending order with no repeats.
 * Code that reads an array by position depends on that order, so inserting or removing a value
 * shifts the position of every later one. Several arrays share values or runs of values, but each
 * field is its own array object, so changing the contents of one never changes another.
 */
package com.dorsatec.acidapechess;

public final class R$styleable {

    private R$styleable() {
    }

    /**
     * Twenty-nine values; the first two also open attrs05, and the run 2130903140 to 2130903145
     * also appears in attrs50.
     */
    public static final int[] attrs01 = new int[] {
            2130903091, 2130903092, 2130903093, 2130903140, 2130903141, 2130903142, 2130903143, 2130903144,
            2130903145, 2130903148, 2130903153, 2130903154, 2130903173, 2130903191, 2130903192, 2130903193,
            2130903194, 2130903195, 2130903203, 2130903206, 2130903233, 2130903241, 2130903253, 2130903256,
            2130903257, 2130903287, 2130903290, 2130903325, 2130903334
    };

    /**
     * Single value, which also opens attrs23 and attrs32.
     */
    public static final int[] attrs02 = new int[] {16842931};

    public static final int[] attrs03 = new int[] {16843071};

    /**
     * Empty: length zero, so no position in it can be read; attrs11 is empty as well.
     */
    public static final int[] attrs04 = new int[0];

    /**
     * Six values; the first two match the first two of attrs01, and 2130903191, 2130903290 and
     * 2130903334 also appear there.
     */
    public static final int[] attrs05 = new int[] {
            2130903091, 2130903092, 2130903121, 2130903191, 2130903290, 2130903334
    };

    public static final int[] attrs06 = new int[] {2130903175, 2130903204};

    public static final int[] attrs07 = new int[] {
            16842994, 2130903107, 2130903108, 2130903222, 2130903223, 2130903238, 2130903276, 2130903277
    };

    /**
     * Six values, the same ones in the same order as attrs46.
     */
    public static final int[] attrs08 = new int[] {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    /**
     * Two values; the second is the only value of attrs47 and the first of attrs10.
     */
    public static final int[] attrs09 = new int[] {16842960, 16843161};

    public static final int[] attrs10 = new int[] {
            16843161, 16843849, 16843850, 16843851
    };

    /**
     * Empty like attrs04, but a separate object.
     */
    public static final int[] attrs11 = new int[0];

    public static final int[] attrs12 = new int[] {
            16843033, 2130903282, 2130903323, 2130903324
    };

    public static final int[] attrs13 = new int[] {
            16843074, 2130903320, 2130903321, 2130903322
    };

    public static final int[] attrs14 = new int[] {
            16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };

    /**
     * Twenty-two values; it contains, in the same order, the four values that close attrs49:
     * 2130903178, 2130903187, 2130903296 and 2130903307.
     */
    public static final int[] attrs15 = new int[] {
            16842804, 2130903086, 2130903087, 2130903088, 2130903089, 2130903090, 2130903158,
            2130903159, 2130903160, 2130903161, 2130903163, 2130903164, 2130903165, 2130903166, 2130903174, 2130903176,
            2130903178, 2130903187, 2130903209, 2130903217, 2130903296, 2130903307
    };

    /**
     * The longest array here, with 127 values, so a removal near the front moves the most
     * positions.
     */
    public static final int[] attrs16 = new int[] {
            16842839, 16842926, 2130903040, 2130903041, 2130903042, 2130903043, 2130903044,
            2130903045, 2130903046, 2130903047, 2130903048, 2130903049, 2130903050, 2130903051, 2130903052, 2130903054,
            2130903055, 2130903056, 2130903057, 2130903058, 2130903059, 2130903060, 2130903061, 2130903062, 2130903063,
            2130903064, 2130903065, 2130903066, 2130903067, 2130903068, 2130903069, 2130903070, 2130903071, 2130903072,
            2130903075, 2130903076, 2130903077, 2130903078, 2130903079, 2130903085, 2130903099, 2130903100, 2130903101,
            2130903102, 2130903103, 2130903104, 2130903110, 2130903111, 2130903117, 2130903118, 2130903125, 2130903126,
            2130903127, 2130903128, 2130903129, 2130903130, 2130903131, 2130903132, 2130903133, 2130903135, 2130903146,
            2130903150, 2130903151, 2130903152, 2130903155, 2130903157, 2130903168, 2130903169, 2130903170, 2130903171,
            2130903172, 2130903193, 2130903202, 2130903218, 2130903219, 2130903220, 2130903221, 2130903224, 2130903225,
            2130903226, 2130903227, 2130903228, 2130903229, 2130903230, 2130903231, 2130903232, 2130903249, 2130903250,
            2130903251, 2130903252, 2130903254, 2130903261, 2130903262, 2130903263, 2130903264, 2130903268, 2130903269,
            2130903270, 2130903271, 2130903279, 2130903280, 2130903294, 2130903297, 2130903298, 2130903299, 2130903300,
            2130903301, 2130903302, 2130903303, 2130903304, 2130903305, 2130903306, 2130903335, 2130903336, 2130903337,
            2130903338, 2130903344, 2130903346, 2130903347, 2130903348, 2130903349, 2130903350, 2130903351, 2130903352,
            2130903353, 2130903354, 2130903355
    };

    public static final int[] attrs17 = new int[] {2130903080};

    public static final int[] attrs18 = new int[] {2130903260, 2130903272};

    public static final int[] attrs19 = new int[] {
            16843016, 2130903114, 2130903115, 2130903116
    };

    public static final int[] attrs20 = new int[] {
            16843173, 16843551, 16844359, 2130903081, 2130903208
    };

    public static final int[] attrs21 = new int[] {
            16843015, 2130903105, 2130903112, 2130903113
    };

    public static final int[] attrs22 = new int[] {2130903207, 2130903284};
    /**
     * Seven values: the one shared with attrs02, then the six consecutive values 2130903211 to
     * 2130903216.
     */
    public static final int[] attrs23 = new int[] {
            16842931, 2130903211, 2130903212, 2130903213, 2130903214, 2130903215, 2130903216
    };
    public static final int[] attrs24 = new int[] {
            2130903083, 2130903084, 2130903097, 2130903124, 2130903162, 2130903189, 2130903278, 2130903309
    };
    /**
     * Seven consecutive values, 2130903179 through 2130903185.
     */
    public static final int[] attrs25 = new int[] {
            2130903179, 2130903180, 2130903181, 2130903182, 2130903183, 2130903184, 2130903185
    };

    public static final int[] attrs26 = new int[] {
            16844082, 16844083, 16844095, 16844143, 16844144, 2130903177, 2130903186, 2130903187,
            2130903188, 2130903343
    };
    /**
     * Its last value sits at position 2 here but at position 1 in attrs28, which drops the middle
     * value, so a position valid in one array does not carry over to the other.
     */
    public static final int[] attrs27 = new int[] {16842755, 16842960, 16842961};
    public static final int[] attrs28 = new int[] {16842755, 16842961};
    /**
     * Twelve values, ending in the four consecutive values 16844048 to 16844051.
     */
    public static final int[] attrs29 = new int[] {
            16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
            16844048, 16844049, 16844050, 16844051
    };

    /**
     * Two values; the first also opens attrs20.
     */
    public static final int[] attrs30 = new int[] {16843173, 16844052};

    /**
     * Nine values; the first also opens attrs50.
     */
    public static final int[] attrs31 = new int[] {
            16842927, 16842948, 16843046, 16843047, 16843048, 2130903154, 2130903156, 2130903236,
            2130903274
    };

    /**
     * Four values, starting with the single value of attrs02.
     */
    public static final int[] attrs32 = new int[] {
            16842931, 16842996, 16842997, 16843137
    };

    public static final int[] attrs33 = new int[] {16843436, 16843437};

    public static final int[] attrs34 = new int[] {2130903119, 2130903200, 2130903201};
    /**
     * Six values; five of them also appear in attrs36 in the same order, all but 16843232.
     */
    public static final int[] attrs35 = new int[] {
            16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };
    /**
     * Twenty-three values, the longest after attrs16, attrs01, attrs50 and attrs15.
     */
    public static final int[] attrs36 = new int[] {
            16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
            16843234, 16843235, 16843236, 16843237, 16843375, 2130903053, 2130903073, 2130903074, 2130903082,
            2130903139, 2130903197, 2130903198, 2130903243, 2130903273, 2130903339
    };

    /**
     * Nine values; the first is also the second value of attrs16.
     */
    public static final int[] attrs37 = new int[] {
            16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130903255,
            2130903285
    };

    public static final int[] attrs38 = new int[] {2130903196};

    /**
     * Three values; the first is also the second value of attrs45.
     */
    public static final int[] attrs39 = new int[] {16843126, 16843465, 2130903244};

    public static final int[] attrs40 = new int[] {2130903283};

    /**
     * Eleven values, with the run 2130903310 to 2130903314 in the middle.
     */
    public static final int[] attrs41 = new int[] {
            2130903096, 2130903098, 2130903137, 2130903138, 2130903310, 2130903311, 2130903312,
            2130903313, 2130903314, 2130903318, 2130903319
    };

    public static final int[] attrs42 = new int[] {2130903245, 2130903248};

    /**
     * Seventeen values; the first is also the second value of attrs51.
     */
    public static final int[] attrs43 = new int[] {
            16842970, 16843039, 16843296, 16843364, 2130903120, 2130903136, 2130903149,
            2130903190, 2130903199, 2130903210, 2130903258, 2130903259, 2130903266, 2130903267, 2130903286, 2130903291,
            2130903345
    };

    public static final int[] attrs44 = new int[] {2130903109, 2130903134, 2130903265};

    public static final int[] attrs45 = new int[] {
            16842930, 16843126, 16843131, 16843362, 2130903253
    };

    /**
     * Repeats attrs08 value for value, in the same order.
     */
    public static final int[] attrs46 = new int[] {
            16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };

    public static final int[] attrs47 = new int[] {16843161};

    /**
     * Fourteen values; the third is also the first value of attrs13.
     */
    public static final int[] attrs48 = new int[] {
            16843044, 16843045, 16843074, 2130903275, 2130903281, 2130903292, 2130903293,
            2130903295, 2130903315, 2130903316, 2130903317, 2130903340, 2130903341, 2130903342
    };

    /**
     * Sixteen values; its last four also appear in attrs15.
     */
    public static final int[] attrs49 = new int[] {
            16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
            16843107, 16843108, 16843692, 16844165, 2130903178, 2130903187, 2130903296, 2130903307
    };

    /**
     * Thirty values, including the run 2130903325 to 2130903333 at the end.
     */
    public static final int[] attrs50 = new int[] {
            16842927, 16843072, 2130903106, 2130903122, 2130903123, 2130903140, 2130903141,
            2130903142, 2130903143, 2130903144, 2130903145, 2130903233, 2130903234, 2130903235, 2130903237, 2130903239,
            2130903240, 2130903253, 2130903287, 2130903288, 2130903289, 2130903325, 2130903326, 2130903327, 2130903328,
            2130903329, 2130903330, 2130903331, 2130903332, 2130903333
    };

    public static final int[] attrs51 = new int[] {
            16842752, 16842970, 2130903246, 2130903247, 2130903308
    };

    public static final int[] attrs52 = new int[] {16842964, 2130903094, 2130903095};
    /**
     * Three values; the middle one also opens attrs07.
     */
    public static final int[] attrs53 = new int[] {
            16842960, 16842994, 16842995
    };
}
