/*
 * Holds the positions inside a set of public int arrays, plus the arrays themselves, as static
 * state on an abstract class that is never instantiated. Code reads a value by pairing an array
 * with one of its position fields, so styleable11[styleable11Index3] yields 2130968900. A field's
 * value equals the K in its name, so it is correct only while the array it points into keeps that
 * element at that place. Every field and every array is public, static and non-final, so any code
 * can reassign it and all readers see the change. In every array the values rise strictly from
 * left to right.
 */
package app.resources;

/**
 * Styleable attribute arrays, each followed in the original layout by the positions of its attributes.
 * A field named styleableNNIndexK holds position K within the array styleableNN.
 */
public abstract class ResourceIds {
    /**
     * The first block of positions belongs to styleable11, which has eight entries, so 0 through 7
     * covers it. Each Index0 field in this class has no initializer and takes Java's default of 0.
     * Because none of these fields is final, none is a compile-time constant: they cannot serve as
     * switch case labels, and reading one returns whatever value it holds at that moment.
     */
    public static int styleable11Index0;
    public static int styleable11Index1 = 1;
    public static int styleable11Index2 = 2;
    public static int styleable11Index3 = 3;
    public static int styleable11Index4 = 4;
    public static int styleable11Index5 = 5;
    public static int styleable11Index6 = 6;
    public static int styleable11Index7 = 7;
    /**
     * Positions 0 and 1 cover both entries of styleable13.
     */
    public static int styleable13Index0;
    public static int styleable13Index1 = 1;
    /**
     * Positions 0 through 4 cover all five entries of styleable19, so
     * styleable19[styleable19Index4] reads the last value, 2130969156.
     */
    public static int styleable19Index0;
    public static int styleable19Index1 = 1;
    public static int styleable19Index2 = 2;
    public static int styleable19Index3 = 3;
    public static int styleable19Index4 = 4;
    /**
     * styleable22 has eleven entries but its fields stop at 9. Position 10 holds 2130969219 and
     * can only be read by a literal index or by styleable22.length - 1.
     */
    public static int styleable22Index0;
    public static int styleable22Index1 = 1;
    public static int styleable22Index2 = 2;
    public static int styleable22Index3 = 3;
    public static int styleable22Index4 = 4;
    public static int styleable22Index5 = 5;
    public static int styleable22Index6 = 6;
    public static int styleable22Index7 = 7;
    public static int styleable22Index8 = 8;
    public static int styleable22Index9 = 9;
    /**
     * styleable25 has forty entries, and these fields cover positions 0 through 35 and 37 through
     * 39. No field names position 36, which holds 2130969219. For example,
     * styleable25[styleable25Index35] gives 2130969216 and styleable25[styleable25Index37] gives
     * 2130969225.
     */
    public static int styleable25Index0;
    public static int styleable25Index1 = 1;
    public static int styleable25Index2 = 2;
    public static int styleable25Index3 = 3;
    public static int styleable25Index4 = 4;
    public static int styleable25Index5 = 5;
    public static int styleable25Index6 = 6;
    public static int styleable25Index7 = 7;
    public static int styleable25Index8 = 8;
    public static int styleable25Index9 = 9;
    public static int styleable25Index10 = 10;
    public static int styleable25Index11 = 11;
    public static int styleable25Index12 = 12;
    public static int styleable25Index13 = 13;
    public static int styleable25Index14 = 14;
    public static int styleable25Index15 = 15;
    public static int styleable25Index16 = 16;
    public static int styleable25Index17 = 17;
    public static int styleable25Index18 = 18;
    public static int styleable25Index19 = 19;
    public static int styleable25Index20 = 20;
    public static int styleable25Index21 = 21;
    public static int styleable25Index22 = 22;
    public static int styleable25Index23 = 23;
    public static int styleable25Index24 = 24;
    public static int styleable25Index25 = 25;
    public static int styleable25Index26 = 26;
    public static int styleable25Index27 = 27;
    public static int styleable25Index28 = 28;
    public static int styleable25Index29 = 29;
    public static int styleable25Index30 = 30;
    public static int styleable25Index31 = 31;
    public static int styleable25Index32 = 32;
    public static int styleable25Index33 = 33;
    public static int styleable25Index34 = 34;
    public static int styleable25Index35 = 35;
    public static int styleable25Index37 = 37;
    public static int styleable25Index38 = 38;
    public static int styleable25Index39 = 39;
    /**
     * Six fields, six entries in styleable26, so styleable26Index5 reaches its last value,
     * 2130969233.
     */
    public static int styleable26Index0;
    public static int styleable26Index1 = 1;
    public static int styleable26Index2 = 2;
    public static int styleable26Index3 = 3;
    public static int styleable26Index4 = 4;
    public static int styleable26Index5 = 5;
    /**
     * Positions 0 through 15 cover all sixteen entries of styleable27. Index12, for example,
     * selects 2130969256.
     */
    public static int styleable27Index0;
    public static int styleable27Index1 = 1;
    public static int styleable27Index2 = 2;
    public static int styleable27Index3 = 3;
    public static int styleable27Index4 = 4;
    public static int styleable27Index5 = 5;
    public static int styleable27Index6 = 6;
    public static int styleable27Index7 = 7;
    public static int styleable27Index8 = 8;
    public static int styleable27Index9 = 9;
    public static int styleable27Index10 = 10;
    public static int styleable27Index11 = 11;
    public static int styleable27Index12 = 12;
    public static int styleable27Index13 = 13;
    public static int styleable27Index14 = 14;
    public static int styleable27Index15 = 15;
    /**
     * Both entries of styleable28 are covered.
     */
    public static int styleable28Index0;
    public static int styleable28Index1 = 1;
    /**
     * styleable35Index0 and styleable37Index0 are both 0 and select the same value, 2130968667,
     * because styleable37 holds only the first entry of styleable35.
     */
    public static int styleable35Index0;
    public static int styleable35Index1 = 1;
    /**
     * styleable36 has sixteen entries, and the fields cover positions 0 through 11, 14 and 15.
     * Positions 12 and 13 hold 2130969216 and 2130969219, the same two values that make up
     * styleable56, and no field here names them.
     */
    public static int styleable36Index0;
    public static int styleable36Index1 = 1;
    public static int styleable36Index2 = 2;
    public static int styleable36Index3 = 3;
    public static int styleable36Index4 = 4;
    public static int styleable36Index5 = 5;
    public static int styleable36Index6 = 6;
    public static int styleable36Index7 = 7;
    public static int styleable36Index8 = 8;
    public static int styleable36Index9 = 9;
    public static int styleable36Index10 = 10;
    public static int styleable36Index11 = 11;
    public static int styleable36Index14 = 14;
    public static int styleable36Index15 = 15;
    public static int styleable37Index0;
    /**
     * Both entries of styleable38 are covered.
     */
    public static int styleable38Index0;
    public static int styleable38Index1 = 1;
    /**
     * All three entries of styleable41 are covered. Index2 selects 2130968962, its only value
     * above the 16843xxx range.
     */
    public static int styleable41Index0;
    public static int styleable41Index1 = 1;
    public static int styleable41Index2 = 2;
    /**
     * styleable49 has twenty entries, and the fields cover positions 0 through 15, 18 and 19.
     * Positions 16 and 17 again hold the pair 2130969216 and 2130969219.
     */
    public static int styleable49Index0;
    public static int styleable49Index1 = 1;
    public static int styleable49Index2 = 2;
    public static int styleable49Index3 = 3;
    public static int styleable49Index4 = 4;
    public static int styleable49Index5 = 5;
    public static int styleable49Index6 = 6;
    public static int styleable49Index7 = 7;
    public static int styleable49Index8 = 8;
    public static int styleable49Index9 = 9;
    public static int styleable49Index10 = 10;
    public static int styleable49Index11 = 11;
    public static int styleable49Index12 = 12;
    public static int styleable49Index13 = 13;
    public static int styleable49Index14 = 14;
    public static int styleable49Index15 = 15;
    public static int styleable49Index18 = 18;
    public static int styleable49Index19 = 19;
    /**
     * The styleable51 fields begin at 1. Position 0, the value 16843277, has no field of its own,
     * while positions 1 through 8 cover the other eight entries. For example,
     * styleable51[styleable51Index1] is 2130968836.
     */
    public static int styleable51Index1 = 1;
    public static int styleable51Index2 = 2;
    public static int styleable51Index3 = 3;
    public static int styleable51Index4 = 4;
    public static int styleable51Index5 = 5;
    public static int styleable51Index6 = 6;
    public static int styleable51Index7 = 7;
    public static int styleable51Index8 = 8;
    /**
     * styleable52 shares its first four values with styleable49. Indexes 0 through 3 therefore
     * pick equal values in either array, but from Index4 on the two arrays diverge: position 4 is
     * 2130969008 here and 16843237 there.
     */
    public static int styleable52Index0;
    public static int styleable52Index1 = 1;
    public static int styleable52Index2 = 2;
    public static int styleable52Index3 = 3;
    public static int styleable52Index4 = 4;
    public static int styleable52Index5 = 5;
    public static int styleable52Index6 = 6;
    public static int styleable52Index7 = 7;
    public static int styleable52Index8 = 8;
    public static int styleable52Index9 = 9;
    /**
     * Both entries of styleable54 are covered. Position 1 holds the same single value that
     * styleable55 and styleable77 contain.
     */
    public static int styleable54Index0;
    public static int styleable54Index1 = 1;
    public static int styleable55Index0;
    /**
     * styleable56 is exactly the pair that other arrays carry at unnamed positions, so here Index0
     * gives 2130969216 and Index1 gives 2130969219.
     */
    public static int styleable56Index0;
    public static int styleable56Index1 = 1;
    /**
     * styleable58 is styleable57 with 16842804 put in front, so each shared value sits one place
     * later. styleable57Index0 and styleable58Index1 both reach 16844159.
     */
    public static int styleable57Index0;
    public static int styleable57Index1 = 1;
    public static int styleable58Index0;
    public static int styleable58Index1 = 1;
    public static int styleable58Index2 = 2;
    /**
     * Positions 0 through 20 cover all twenty-one entries of styleable62 with no gaps. Index20
     * selects the last value, 2130969146.
     */
    public static int styleable62Index0;
    public static int styleable62Index1 = 1;
    public static int styleable62Index2 = 2;
    public static int styleable62Index3 = 3;
    public static int styleable62Index4 = 4;
    public static int styleable62Index5 = 5;
    public static int styleable62Index6 = 6;
    public static int styleable62Index7 = 7;
    public static int styleable62Index8 = 8;
    public static int styleable62Index9 = 9;
    public static int styleable62Index10 = 10;
    public static int styleable62Index11 = 11;
    public static int styleable62Index12 = 12;
    public static int styleable62Index13 = 13;
    public static int styleable62Index14 = 14;
    public static int styleable62Index15 = 15;
    public static int styleable62Index16 = 16;
    public static int styleable62Index17 = 17;
    public static int styleable62Index18 = 18;
    public static int styleable62Index19 = 19;
    public static int styleable62Index20 = 20;
    /**
     * styleable67 and styleable68 each have one entry, so their only position is the default 0.
     */
    public static int styleable67Index0;
    public static int styleable68Index0;
    /**
     * Ten fields for the ten entries of styleable70. The values jump from 2130968819 to 2130968821
     * between Index4 and Index5, while the positions still step by one.
     */
    public static int styleable70Index0;
    public static int styleable70Index1 = 1;
    public static int styleable70Index2 = 2;
    public static int styleable70Index3 = 3;
    public static int styleable70Index4 = 4;
    public static int styleable70Index5 = 5;
    public static int styleable70Index6 = 6;
    public static int styleable70Index7 = 7;
    public static int styleable70Index8 = 8;
    public static int styleable70Index9 = 9;
    /**
     * All six entries of styleable72 are covered.
     */
    public static int styleable72Index0;
    public static int styleable72Index1 = 1;
    public static int styleable72Index2 = 2;
    public static int styleable72Index3 = 3;
    public static int styleable72Index4 = 4;
    public static int styleable72Index5 = 5;
    /**
     * styleable79 has twenty-five entries, covered by positions 0 through 24. Its values skip
     * 2130969299: Index21 gives 2130969298 and Index22 gives 2130969300. This shows that each
     * field tracks a place in the array, not a distance between values.
     */
    public static int styleable79Index0;
    public static int styleable79Index1 = 1;
    public static int styleable79Index2 = 2;
    public static int styleable79Index3 = 3;
    public static int styleable79Index4 = 4;
    public static int styleable79Index5 = 5;
    public static int styleable79Index6 = 6;
    public static int styleable79Index7 = 7;
    public static int styleable79Index8 = 8;
    public static int styleable79Index9 = 9;
    public static int styleable79Index10 = 10;
    public static int styleable79Index11 = 11;
    public static int styleable79Index12 = 12;
    public static int styleable79Index13 = 13;
    public static int styleable79Index14 = 14;
    public static int styleable79Index15 = 15;
    public static int styleable79Index16 = 16;
    public static int styleable79Index17 = 17;
    public static int styleable79Index18 = 18;
    public static int styleable79Index19 = 19;
    public static int styleable79Index20 = 20;
    public static int styleable79Index21 = 21;
    public static int styleable79Index22 = 22;
    public static int styleable79Index23 = 23;
    public static int styleable79Index24 = 24;
    /**
     * styleable80 has sixteen entries, and the fields cover positions 0 through 10, 12 and 14.
     * Positions 11, 13 and 15 have no field. For example, styleable80[styleable80Index12] is
     * 2130968950.
     */
    public static int styleable80Index0;
    public static int styleable80Index1 = 1;
    public static int styleable80Index2 = 2;
    public static int styleable80Index3 = 3;
    public static int styleable80Index4 = 4;
    public static int styleable80Index5 = 5;
    public static int styleable80Index6 = 6;
    public static int styleable80Index7 = 7;
    public static int styleable80Index8 = 8;
    public static int styleable80Index9 = 9;
    public static int styleable80Index10 = 10;
    public static int styleable80Index12 = 12;
    public static int styleable80Index14 = 14;
    /**
     * styleable81 has fifty entries, and the fields cover positions 0 through 42 and 45 through
     * 49. Positions 43 and 44 hold the pair 2130969216 and 2130969219.
     */
    public static int styleable81Index0;
    public static int styleable81Index1 = 1;
    public static int styleable81Index2 = 2;
    public static int styleable81Index3 = 3;
    public static int styleable81Index4 = 4;
    public static int styleable81Index5 = 5;
    public static int styleable81Index6 = 6;
    public static int styleable81Index7 = 7;
    public static int styleable81Index8 = 8;
    public static int styleable81Index9 = 9;
    public static int styleable81Index10 = 10;
    public static int styleable81Index11 = 11;
    public static int styleable81Index12 = 12;
    public static int styleable81Index13 = 13;
    public static int styleable81Index14 = 14;
    public static int styleable81Index15 = 15;
    public static int styleable81Index16 = 16;
    public static int styleable81Index17 = 17;
    public static int styleable81Index18 = 18;
    public static int styleable81Index19 = 19;
    public static int styleable81Index20 = 20;
    public static int styleable81Index21 = 21;
    public static int styleable81Index22 = 22;
    public static int styleable81Index23 = 23;
    public static int styleable81Index24 = 24;
    public static int styleable81Index25 = 25;
    public static int styleable81Index26 = 26;
    public static int styleable81Index27 = 27;
    public static int styleable81Index28 = 28;
    public static int styleable81Index29 = 29;
    public static int styleable81Index30 = 30;
    public static int styleable81Index31 = 31;
    public static int styleable81Index32 = 32;
    public static int styleable81Index33 = 33;
    public static int styleable81Index34 = 34;
    public static int styleable81Index35 = 35;
    public static int styleable81Index36 = 36;
    public static int styleable81Index37 = 37;
    public static int styleable81Index38 = 38;
    public static int styleable81Index39 = 39;
    public static int styleable81Index40 = 40;
    public static int styleable81Index41 = 41;
    public static int styleable81Index42 = 42;
    public static int styleable81Index45 = 45;
    public static int styleable81Index46 = 46;
    public static int styleable81Index47 = 47;
    public static int styleable81Index48 = 48;
    public static int styleable81Index49 = 49;
    /**
     * All three entries of styleable82 are covered.
     */
    public static int styleable82Index0;
    public static int styleable82Index1 = 1;
    public static int styleable82Index2 = 2;

    /**
     * Every field above depends on the order of elements here. Inserting, removing or reordering a
     * value shifts the later positions, and unless the matching Index fields change too, a read
     * returns a neighbouring value or throws ArrayIndexOutOfBoundsException. Any code can also
     * overwrite array elements in place, and every reader then sees the new value. styleable01 has
     * twenty-nine entries.
     */
    public static int[] styleable01 = {2130968650, 2130968657, 2130968658, 2130968801, 2130968802, 2130968803, 2130968804,
            2130968805, 2130968806, 2130968832, 2130968852, 2130968853, 2130968900, 2130968972, 2130968978, 2130968984,
            2130968985, 2130968987, 2130969000, 2130969015, 2130969117, 2130969152, 2130969176, 2130969190, 2130969191,
            2130969261, 2130969264, 2130969343, 2130969353};
    /**
     * Holds a single value, which is also the first entry of styleable32 and styleable45.
     */
    public static int[] styleable02 = {16842931};
    public static int[] styleable03 = {16843071};
    /**
     * Has length 0. Any index, even 0, throws ArrayIndexOutOfBoundsException, and a loop over it
     * runs zero times.
     */
    public static int[] styleable04 = new int[0];
    public static int[] styleable05 = {2130968650, 2130968657, 2130968756, 2130968972, 2130969264, 2130969353};
    public static int[] styleable06 = {2130968924, 2130969001};
    public static int[] styleable07 = {16842994, 2130968700, 2130968701, 2130969106, 2130969107, 2130969149, 2130969228,
            2130969230};
    /**
     * styleable08 and styleable74 hold the same six values but are separate array objects. Writing
     * to one leaves the other unchanged, == between them is false and Arrays.equals is true.
     */
    public static int[] styleable08 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] styleable09 = {16842960, 16843161};
    public static int[] styleable10 = {16843161, 16843849, 16843850, 16843851};
    /**
     * Read through the styleable11 fields, Index0 gives 16842964 and Index7 gives 2130969255, its
     * largest value.
     */
    public static int[] styleable11 = {16842964, 16843919, 16844096, 2130968900, 2130968925, 2130969098, 2130969099, 2130969255};
    public static int[] styleable12 = {2130969249, 2130969250, 2130969252, 2130969253};
    public static int[] styleable13 = {2130969096, 2130969097};
    public static int[] styleable14 = {16843033, 2130969241, 2130969341, 2130969342};
    public static int[] styleable15 = {16843074, 2130969338, 2130969339, 2130969340};
    public static int[] styleable16 = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    public static int[] styleable17 = {16842804, 2130968645, 2130968646, 2130968647, 2130968648, 2130968649, 2130968883,
            2130968884, 2130968885, 2130968886, 2130968888, 2130968889, 2130968890, 2130968891, 2130968903, 2130968947,
            2130968950, 2130968960, 2130969035, 2130969100, 2130969303, 2130969330};
    /**
     * The longest array in the class. Its values keep the same strictly rising order, from
     * 16842839 up to 2130969380.
     */
    public static int[] styleable18 = {16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
            2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590, 2130968591,
            2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
            2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968612,
            2130968621, 2130968622, 2130968623, 2130968624, 2130968644, 2130968678, 2130968693, 2130968694, 2130968695,
            2130968696, 2130968697, 2130968703, 2130968704, 2130968720, 2130968727, 2130968762, 2130968763, 2130968764,
            2130968765, 2130968766, 2130968767, 2130968768, 2130968775, 2130968776, 2130968783, 2130968813, 2130968843,
            2130968848, 2130968849, 2130968854, 2130968856, 2130968893, 2130968894, 2130968896, 2130968897, 2130968899,
            2130968984, 2130968999, 2130969102, 2130969103, 2130969104, 2130969105, 2130969108, 2130969109, 2130969110,
            2130969111, 2130969112, 2130969113, 2130969114, 2130969115, 2130969116, 2130969165, 2130969166, 2130969167,
            2130969175, 2130969177, 2130969195, 2130969197, 2130969198, 2130969199, 2130969209, 2130969212, 2130969214,
            2130969215, 2130969238, 2130969239, 2130969273, 2130969314, 2130969316, 2130969317, 2130969318, 2130969320,
            2130969321, 2130969322, 2130969323, 2130969326, 2130969327, 2130969355, 2130969356, 2130969357, 2130969358,
            2130969368, 2130969371, 2130969372, 2130969373, 2130969374, 2130969375, 2130969376, 2130969377, 2130969378,
            2130969379, 2130969380};
    public static int[] styleable19 = {2130968651, 2130968661, 2130968663, 2130969141, 2130969156};
    public static int[] styleable20 = {2130968659, 2130968900, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939,
            2130968979};
    public static int[] styleable21 = {2130968659, 2130968900, 2130969007, 2130969010, 2130969012, 2130969013, 2130969016,
            2130969028, 2130969029, 2130969030, 2130969034, 2130969146};
    public static int[] styleable22 = {16843840, 2130968659, 2130968669, 2130968670, 2130968671, 2130968672, 2130968674,
            2130968675, 2130968676, 2130969216, 2130969219};
    public static int[] styleable23 = {2130968628};
    public static int[] styleable24 = {16843071, 16843072, 2130968707, 2130968708, 2130968709, 2130968711, 2130968712, 2130968713,
            2130968807, 2130968808, 2130968809, 2130968810, 2130968811};
    /**
     * The first six entries are the smaller 168xxxxx values, so styleable25Index6 is the first
     * position holding a 213xxxxxxx value, 2130968723.
     */
    public static int[] styleable25 = {16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968723, 2130968724,
            2130968726, 2130968728, 2130968729, 2130968730, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736,
            2130968737, 2130968738, 2130968743, 2130968744, 2130968745, 2130968747, 2130968749, 2130968750, 2130968751,
            2130968752, 2130968753, 2130968754, 2130968755, 2130968915, 2130968977, 2130968988, 2130968993, 2130969202,
            2130969216, 2130969219, 2130969225, 2130969328, 2130969331};
    public static int[] styleable26 = {2130968722, 2130968739, 2130968740, 2130968741, 2130969231, 2130969233};
    public static int[] styleable27 = {2130968759, 2130968760, 2130968812, 2130968926, 2130968927, 2130968928, 2130968929,
            2130968930, 2130968931, 2130968932, 2130969204, 2130969206, 2130969256, 2130969343, 2130969344, 2130969354};
    public static int[] styleable28 = {2130969041, 2130969042};
    public static int[] styleable29 = {16843173, 16843551, 16844359, 2130968629, 2130969033};
    public static int[] styleable30 = {16843015, 2130968698, 2130968705, 2130968706};
    public static int[] styleable31 = {2130969032, 2130969254};
    public static int[] styleable32 = {16842931, 2130969038, 2130969039, 2130969040, 2130969084, 2130969093, 2130969094};
    public static int[] styleable33 = {2130968633, 2130968634, 2130968664, 2130968761, 2130968887, 2130968969, 2130969237,
            2130969334};
    public static int[] styleable34 = {2130968900, 2130968933, 2130968977, 2130969225, 2130969229};
    public static int[] styleable35 = {2130968667, 2130968668};
    /**
     * The positions are 0 through 15. Index11 gives 2130969202 and Index14 gives 2130969225.
     */
    public static int[] styleable36 = {2130968659, 2130968660, 2130968677, 2130968900, 2130968915, 2130968940, 2130968941,
            2130968977, 2130968986, 2130969143, 2130969189, 2130969202, 2130969216, 2130969219, 2130969225, 2130969365};
    public static int[] styleable37 = {2130968667};
    public static int[] styleable38 = {2130969024, 2130969101};
    public static int[] styleable39 = {2130968952, 2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958};
    public static int[] styleable40 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968949, 2130968959, 2130968960,
            2130968961, 2130969363};
    public static int[] styleable41 = {16843017, 16843264, 2130968962};
    public static int[] styleable42 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static int[] styleable43 = {16843173, 16844052};
    public static int[] styleable44 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968853, 2130968855, 2130969145,
            2130969224};
    public static int[] styleable45 = {16842931, 16842996, 16842997, 16843137};
    public static int[] styleable46 = {16843436, 16843437};
    public static int[] styleable47 = {2130968652, 2130968653, 2130968654, 2130968655};
    public static int[] styleable48 = {2130969119, 2130969120, 2130969121, 2130969122, 2130969123};
    /**
     * The last entries are 2130969257 at Index18 and 2130969258 at Index19.
     */
    public static int[] styleable49 = {16843191, 16843192, 16843193, 16843194, 16843237, 2130968659, 2130968660, 2130968820,
            2130968900, 2130968987, 2130968989, 2130968990, 2130968991, 2130968994, 2130968995, 2130969202, 2130969216,
            2130969219, 2130969257, 2130969258};
    public static int[] styleable50 = {2130968721, 2130969233};
    public static int[] styleable51 = {16843277, 2130968836, 2130968837, 2130968838, 2130968839, 2130969196, 2130969381,
            2130969382, 2130969383};
    /**
     * Index9 selects the last value, 2130969030, which is also the last value of styleable21.
     */
    public static int[] styleable52 = {16843191, 16843192, 16843193, 16843194, 2130969008, 2130969017, 2130969018, 2130969025,
            2130969026, 2130969030};
    public static int[] styleable53 = {16843237, 2130968710, 2130968723, 2130968725, 2130969202, 2130969216, 2130969219,
            2130969251, 2130969257, 2130969258};
    public static int[] styleable54 = {2130968705, 2130969366};
    /**
     * Has one entry, equal to styleable77 and to the second entry of styleable54. They are three
     * separate arrays.
     */
    public static int[] styleable55 = {2130969366};
    public static int[] styleable56 = {2130969216, 2130969219};
    public static int[] styleable57 = {16844159, 2130969100};
    public static int[] styleable58 = {16842804, 16844159, 2130969100};
    public static int[] styleable59 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static int[] styleable60 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968630, 2130968800,
            2130968994, 2130968995, 2130969157, 2130969223, 2130969359};
    public static int[] styleable61 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969188,
            2130969259};
    /**
     * Among the values reached through the styleable62 fields, Index3 gives 2130968900 and Index11
     * gives 2130969017.
     */
    public static int[] styleable62 = {16842964, 16842973, 16843039, 2130968900, 2130968971, 2130969007, 2130969009, 2130969011,
            2130969012, 2130969013, 2130969014, 2130969017, 2130969018, 2130969019, 2130969020, 2130969021, 2130969022,
            2130969023, 2130969027, 2130969030, 2130969146};
    public static int[] styleable63 = {16843126, 16843465, 2130969160};
    public static int[] styleable64 = {2130969248};
    public static int[] styleable65 = {2130969161, 2130969164};
    public static int[] styleable66 = {16842948, 16842987, 16842993, 2130968942, 2130968943, 2130968944, 2130968945, 2130968946,
            2130969037, 2130969201, 2130969236, 2130969242};
    public static int[] styleable67 = {2130969003};
    public static int[] styleable68 = {2130968673};
    public static int[] styleable69 = {16842970, 16843039, 16843296, 16843364, 2130968749, 2130968796, 2130968840, 2130968970,
            2130968996, 2130969036, 2130969192, 2130969193, 2130969207, 2130969208, 2130969260, 2130969265, 2130969369};
    public static int[] styleable70 = {2130968815, 2130968816, 2130968817, 2130968818, 2130968819, 2130968821, 2130968822,
            2130968823, 2130968824, 2130968825};
    public static int[] styleable71 = {2130969234, 2130969235};
    public static int[] styleable72 = {16843039, 2130968610, 2130968631, 2130968656, 2130968900, 2130969139};
    public static int[] styleable73 = {16842930, 16843126, 16843131, 16843362, 2130969176};
    /**
     * Has the same values as styleable08, but it is a distinct object, so a change to either array
     * stays local to it.
     */
    public static int[] styleable74 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static int[] styleable75 = {16843161};
    public static int[] styleable76 = {16843044, 16843045, 16843074, 2130969227, 2130969240, 2130969269, 2130969270, 2130969274,
            2130969335, 2130969336, 2130969337, 2130969360, 2130969361, 2130969362};
    public static int[] styleable77 = {2130969366};
    public static int[] styleable78 = {16842754, 16842994, 16843087};
    /**
     * Position 24 is the last, holding 2130969302.
     */
    public static int[] styleable79 = {2130969277, 2130969278, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283,
            2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292,
            2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969300, 2130969301, 2130969302};
    /**
     * The first eleven entries are 168xxxxx values. Index12 and Index14 select 2130968950 and
     * 2130969303.
     */
    public static int[] styleable80 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130968950, 2130968960, 2130969303, 2130969330};
    /**
     * Index0 gives 16842906, Index42 gives 2130969172 and Index45 gives 2130969243.
     */
    public static int[] styleable81 = {16842906, 16843088, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687,
            2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968826, 2130968827, 2130968828, 2130968829,
            2130968830, 2130968831, 2130968907, 2130968908, 2130968909, 2130968910, 2130968911, 2130968912, 2130968918,
            2130968919, 2130968920, 2130968921, 2130968922, 2130968923, 2130968973, 2130968974, 2130968975, 2130968976,
            2130968980, 2130968981, 2130968982, 2130968983, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172,
            2130969216, 2130969219, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247};
    /**
     * Index0 gives 16842804, the same value that opens styleable16, styleable17, styleable25 and
     * styleable58.
     */
    public static int[] styleable82 = {16842804, 2130968913, 2130968914};
    /**
     * Has thirty entries, rising from 16842927 to 2130969352.
     */
    public static int[] styleable83 = {16842927, 16843072, 2130968699, 2130968757, 2130968758, 2130968801, 2130968802,
            2130968803, 2130968804, 2130968805, 2130968806, 2130969117, 2130969118, 2130969140, 2130969146, 2130969150,
            2130969151, 2130969176, 2130969261, 2130969262, 2130969263, 2130969343, 2130969345, 2130969346, 2130969347,
            2130969348, 2130969349, 2130969350, 2130969351, 2130969352};
    /**
     * Five entries. It begins with 16842752, the smallest value in the class.
     */
    public static int[] styleable84 = {16842752, 16842970, 2130969162, 2130969163, 2130969332};
    public static int[] styleable85 = {16842964, 2130968659, 2130968660};
    public static int[] styleable86 = {16842948};
    /**
     * The last array has three values, each below the 213xxxxxxx range.
     */
    public static int[] styleable87 = {16842960, 16842994, 16842995};
}
