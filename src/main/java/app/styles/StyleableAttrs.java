/*
 * Publishes a flat table of small int constants alongside a set of int arrays, with no methods and
 * no code linking one member to another. The int fields are constant variables, so javac copies
 * their values into every class that reads them, and reading one does not initialize this class.
 * The arrays are built by the static initializer on first access to any array field. Each constant
 * and each array stands alone, so renumbering or resizing one leaves the others unchanged.
 */
package app.styles;

public final class StyleableAttrs {
  /**
   * Fields are grouped by letter and suffix in declaration order, but that order says nothing
   * about value: attrA0 is 24 while the next field, attrA1, is 19.
   */
  public static final int attrA0 = 24;

  public static final int attrA1 = 19;

  public static final int attrA2 = 6;

  /**
   * attrA4 holds 6, the same value as attrA2; equal fields stay independent, and using both as
   * case labels in one switch would fail to compile as duplicate labels.
   */
  public static final int attrA4 = 6;

  /**
   * The uppercase suffix-5 fields climb by one from 22 here to attrZ5 = 47, and the lowercase
   * suffix-6 fields carry the count on from attra6 = 48.
   */
  public static final int attrA5 = 22;

  /**
   * attrB and attrB3 both hold 0, and attrC and attrC3 both hold 1, so a different suffix does not
   * make values distinct.
   */
  public static final int attrB = 0;

  public static final int attrB0 = 25;

  public static final int attrB1 = 20;

  public static final int attrB2 = 7;

  public static final int attrB3 = 0;

  public static final int attrB4 = 7;

  public static final int attrB5 = 23;

  public static final int attrC = 1;

  public static final int attrC0 = 26;

  public static final int attrC1 = 21;

  public static final int attrC2 = 8;

  public static final int attrC3 = 1;

  public static final int attrC4 = 8;

  public static final int attrC5 = 24;

  public static final int attrD0 = 27;

  public static final int attrD1 = 22;

  public static final int attrD2 = 9;

  public static final int attrD4 = 9;

  public static final int attrD5 = 25;

  /**
   * The plain-letter series runs from attrE = 0 up to attrY = 20 in steps of one, separate from
   * the earlier attrB = 0 and attrC = 1 pair.
   */
  public static final int attrE = 0;

  public static final int attrE0 = 28;

  public static final int attrE2 = 10;

  public static final int attrE3 = 0;

  public static final int attrE5 = 26;

  public static final int attrF = 1;

  public static final int attrF0 = 29;

  /**
   * attrF1 drops to 0 right after attrD1 = 22, and the suffix-1 values restart at 0 again at
   * attrI1, attrO1 and attrR1.
   */
  public static final int attrF1 = 0;

  public static final int attrF2 = 11;

  public static final int attrF3 = 1;

  public static final int attrF4 = 0;

  public static final int attrF5 = 27;

  public static final int attrG = 2;

  public static final int attrG0 = 30;

  public static final int attrG1 = 1;

  public static final int attrG2 = 12;

  public static final int attrG4 = 1;

  public static final int attrG5 = 28;

  public static final int attrH = 3;

  public static final int attrH0 = 31;

  public static final int attrH2 = 13;

  public static final int attrH3 = 0;

  public static final int attrH4 = 2;

  public static final int attrH5 = 29;

  public static final int attrI = 4;

  public static final int attrI0 = 32;

  public static final int attrI1 = 0;

  public static final int attrI2 = 14;

  public static final int attrI3 = 1;

  public static final int attrI4 = 3;

  public static final int attrI5 = 30;

  public static final int attrJ = 5;

  public static final int attrJ0 = 33;

  public static final int attrJ1 = 2;

  public static final int attrJ2 = 15;

  public static final int attrJ3 = 2;

  public static final int attrJ4 = 4;

  public static final int attrJ5 = 31;

  public static final int attrK = 6;

  public static final int attrK0 = 34;

  public static final int attrK1 = 3;

  public static final int attrK2 = 16;

  public static final int attrK4 = 5;

  public static final int attrK5 = 32;

  public static final int attrL = 7;

  public static final int attrL0 = 35;

  public static final int attrL1 = 4;

  /**
   * attrL2 jumps from attrK2 = 16 straight to 19, so no uppercase suffix-2 field holds 17 or 18.
   */
  public static final int attrL2 = 19;

  public static final int attrL3 = 0;

  public static final int attrL4 = 6;

  public static final int attrL5 = 33;

  public static final int attrM = 8;

  public static final int attrM0 = 36;

  public static final int attrM1 = 5;

  public static final int attrM2 = 20;

  public static final int attrM3 = 1;

  public static final int attrM4 = 7;

  public static final int attrM5 = 34;

  public static final int attrN = 9;

  public static final int attrN0 = 37;

  public static final int attrN3 = 2;

  public static final int attrN5 = 35;

  public static final int attrO = 10;

  /**
   * attrO0 steps from attrN0 = 37 straight to 39; no suffix-0 field in the class holds 38.
   */
  public static final int attrO0 = 39;

  public static final int attrO1 = 0;

  public static final int attrO2 = 0;

  public static final int attrO4 = 0;

  public static final int attrO5 = 36;

  public static final int attrP = 11;

  public static final int attrP0 = 40;

  public static final int attrP1 = 1;

  public static final int attrP2 = 1;

  public static final int attrP3 = 0;

  public static final int attrP4 = 1;

  public static final int attrP5 = 37;

  public static final int attrQ = 12;

  public static final int attrQ0 = 41;

  public static final int attrQ2 = 2;

  public static final int attrQ3 = 1;

  public static final int attrQ4 = 2;

  public static final int attrQ5 = 38;

  public static final int attrR = 13;

  public static final int attrR1 = 0;

  public static final int attrR3 = 2;

  public static final int attrR4 = 3;

  public static final int attrR5 = 39;

  public static final int attrS = 14;

  /**
   * attrS0 restarts the suffix-0 values at 0 after attrQ0 = 41, rising by one to attrY0 = 6.
   */
  public static final int attrS0 = 0;

  public static final int attrS1 = 1;

  public static final int attrS2 = 1;

  public static final int attrS3 = 3;

  public static final int attrS4 = 4;

  public static final int attrS5 = 40;

  public static final int attrT = 15;

  public static final int attrT0 = 1;

  public static final int attrT1 = 2;

  public static final int attrT2 = 2;

  public static final int attrT3 = 4;

  public static final int attrT4 = 5;

  public static final int attrT5 = 41;

  public static final int attrU = 16;

  public static final int attrU0 = 2;

  public static final int attrU1 = 3;

  public static final int attrU2 = 3;

  public static final int attrU4 = 6;

  public static final int attrU5 = 42;

  public static final int attrV = 17;

  public static final int attrV0 = 3;

  public static final int attrV1 = 4;

  public static final int attrV2 = 4;

  public static final int attrV3 = 0;

  public static final int attrV4 = 7;

  public static final int attrV5 = 43;

  public static final int attrW = 18;

  public static final int attrW0 = 4;

  public static final int attrW1 = 5;

  public static final int attrW2 = 6;

  public static final int attrW3 = 1;

  public static final int attrW4 = 8;

  public static final int attrW5 = 44;

  public static final int attrX = 19;

  public static final int attrX0 = 5;

  public static final int attrX1 = 6;

  public static final int attrX2 = 7;

  public static final int attrX3 = 2;

  public static final int attrX4 = 9;

  public static final int attrX5 = 45;

  public static final int attrY = 20;

  public static final int attrY0 = 6;

  public static final int attrY1 = 7;

  public static final int attrY2 = 8;

  public static final int attrY3 = 3;

  public static final int attrY4 = 10;

  public static final int attrY5 = 46;

  /**
   * attrZ1 = 28 sits between attrY1 = 7 and attra1 = 0, so a value cannot be inferred from its
   * place in the list.
   */
  public static final int attrZ1 = 28;

  public static final int attrZ2 = 9;

  public static final int attrZ3 = 4;

  public static final int attrZ4 = 12;

  public static final int attrZ5 = 47;

  public static final int attra0 = 3;

  public static final int attra1 = 0;

  public static final int attra2 = 29;

  public static final int attra5 = 14;

  public static final int attra6 = 48;

  public static final int attrb = 0;

  public static final int attrb1 = 1;

  public static final int attrb2 = 30;

  public static final int attrb3 = 0;

  public static final int attrb4 = 0;

  public static final int attrb6 = 49;

  public static final int attrc = 1;

  public static final int attrc0 = 0;

  public static final int attrc2 = 31;

  public static final int attrc3 = 1;

  public static final int attrc4 = 1;

  public static final int attrc5 = 0;

  public static final int attrc6 = 50;

  public static final int attrd = 2;

  public static final int attrd0 = 1;

  public static final int attrd1 = 0;

  public static final int attrd2 = 32;

  public static final int attrd3 = 2;

  public static final int attrd4 = 2;

  public static final int attrd6 = 51;

  public static final int attre = 3;

  public static final int attre0 = 2;

  public static final int attre1 = 1;

  /**
   * attre2 = 35 follows attrd2 = 32, so no lowercase suffix-2 field holds 33 or 34.
   */
  public static final int attre2 = 35;

  public static final int attre3 = 3;

  public static final int attre4 = 3;

  public static final int attre5 = 0;

  public static final int attre6 = 52;

  public static final int attrf = 4;

  public static final int attrf0 = 3;

  public static final int attrf1 = 2;

  public static final int attrf2 = 36;

  public static final int attrf3 = 4;

  public static final int attrf4 = 4;

  public static final int attrf5 = 1;

  public static final int attrf6 = 53;

  public static final int attrg = 5;

  public static final int attrg0 = 4;

  public static final int attrg3 = 5;

  public static final int attrg4 = 5;

  public static final int attrg5 = 2;

  public static final int attrg6 = 54;

  public static final int attrh = 6;

  public static final int attrh0 = 5;

  public static final int attrh1 = 0;

  public static final int attrh2 = 0;

  public static final int attrh3 = 6;

  public static final int attrh4 = 6;

  public static final int attrh5 = 3;

  public static final int attrh6 = 55;

  public static final int attri = 7;

  public static final int attri0 = 6;

  public static final int attri1 = 1;

  public static final int attri3 = 7;

  public static final int attri4 = 7;

  public static final int attri5 = 4;

  public static final int attri6 = 56;

  public static final int attrj0 = 7;

  public static final int attrj1 = 2;

  public static final int attrj2 = 0;

  public static final int attrj3 = 8;

  public static final int attrj4 = 8;

  public static final int attrj5 = 5;

  /**
   * attrj6 = 59 follows attri6 = 56, the only gap in the suffix-6 climb from 48 to 66.
   */
  public static final int attrj6 = 59;

  public static final int attrk = 0;

  public static final int attrk0 = 8;

  public static final int attrk1 = 3;

  public static final int attrk2 = 1;

  public static final int attrk3 = 9;

  public static final int attrk4 = 9;

  public static final int attrk5 = 6;

  public static final int attrk6 = 60;

  public static final int attrl = 1;

  public static final int attrl0 = 9;

  public static final int attrl1 = 4;

  public static final int attrl4 = 10;

  public static final int attrl5 = 7;

  public static final int attrl6 = 61;

  public static final int attrm = 2;

  public static final int attrm0 = 10;

  public static final int attrm1 = 5;

  public static final int attrm2 = 0;

  public static final int attrm3 = 0;

  public static final int attrm4 = 11;

  public static final int attrm5 = 8;

  public static final int attrm6 = 62;

  public static final int attrn0 = 11;

  public static final int attrn1 = 6;

  public static final int attrn2 = 1;

  public static final int attrn3 = 1;

  public static final int attrn4 = 12;

  public static final int attrn5 = 9;

  public static final int attrn6 = 63;

  public static final int attro = 0;

  public static final int attro0 = 12;

  public static final int attro1 = 7;

  public static final int attro2 = 2;

  public static final int attro3 = 2;

  public static final int attro4 = 13;

  public static final int attro5 = 10;

  public static final int attro6 = 64;

  public static final int attrp = 1;

  public static final int attrp0 = 13;

  public static final int attrp1 = 8;

  public static final int attrp3 = 3;

  public static final int attrp5 = 11;

  public static final int attrp6 = 65;

  public static final int attrq = 2;

  public static final int attrq0 = 14;

  public static final int attrq1 = 9;

  public static final int attrq2 = 0;

  public static final int attrq3 = 4;

  public static final int attrq4 = 0;

  public static final int attrq5 = 12;

  public static final int attrq6 = 66;

  public static final int attrr = 3;

  public static final int attrr0 = 15;

  public static final int attrr1 = 10;

  public static final int attrr2 = 1;

  public static final int attrr3 = 5;

  public static final int attrr5 = 13;

  public static final int attrs = 4;

  public static final int attrs0 = 16;

  public static final int attrs1 = 11;

  public static final int attrs2 = 2;

  public static final int attrs3 = 6;

  /**
   * attrq4, attrs4 and attru4 all hold 0, so three consecutive lowercase suffix-4 fields share one
   * value.
   */
  public static final int attrs4 = 0;

  public static final int attrs5 = 14;

  /**
   * attrs6 restarts the suffix-6 values at 0 after attrq6 = 66, continuing through attrt6 = 1 and
   * attru6 = 2.
   */
  public static final int attrs6 = 0;

  public static final int attrt = 5;

  public static final int attrt0 = 17;

  public static final int attrt1 = 12;

  public static final int attrt3 = 7;

  public static final int attrt5 = 15;

  public static final int attrt6 = 1;

  public static final int attru = 6;

  public static final int attru0 = 18;

  public static final int attru1 = 13;

  public static final int attru2 = 0;

  /**
   * attru3 = 11 follows attrt3 = 7, so no lowercase suffix-3 field holds 8, 9 or 10 in this
   * stretch.
   */
  public static final int attru3 = 11;

  public static final int attru4 = 0;

  public static final int attru5 = 16;

  public static final int attru6 = 2;

  public static final int attrv = 7;

  public static final int attrv0 = 19;

  public static final int attrv1 = 14;

  public static final int attrv2 = 1;

  public static final int attrv3 = 12;

  public static final int attrv4 = 1;

  public static final int attrv5 = 17;

  public static final int attrw = 8;

  public static final int attrw0 = 20;

  public static final int attrw1 = 15;

  public static final int attrw2 = 2;

  public static final int attrw4 = 2;

  public static final int attrw5 = 18;

  public static final int attrx = 9;

  public static final int attrx0 = 21;

  public static final int attrx1 = 16;

  public static final int attrx2 = 3;

  public static final int attrx3 = 0;

  public static final int attrx4 = 3;

  public static final int attrx5 = 19;

  public static final int attry = 10;

  public static final int attry0 = 22;

  public static final int attry1 = 17;

  public static final int attry2 = 4;

  public static final int attry3 = 1;

  public static final int attry4 = 4;

  public static final int attry5 = 20;

  public static final int attrz = 11;

  public static final int attrz0 = 23;

  public static final int attrz1 = 18;

  public static final int attrz2 = 5;

  public static final int attrz3 = 2;

  public static final int attrz4 = 5;

  public static final int attrz5 = 21;

  /**
   * Eight values in ascending order, so positions run 0 to 7; inserting a value shifts every later
   * position by one. final fixes only the reference, so all readers get this same array object and
   * see any element written through another reference.
   */
  public static final int[] attrSetA = new int[] {
    16842964,  16843919,  16844096,  2130968943,  2130968972,  2130969229,  2130969230,  2130969576};

  /**
   * Three consecutive values, 2130969226 through 2130969228, at positions 0, 1 and 2.
   */
  public static final int[] attrSetJ = new int[] {
    2130969226,  2130969227,  2130969228};

  /**
   * Twelve ascending values at positions 0 to 11; the first six all lie between 2130968648 and
   * 2130968663.
   */
  public static final int[] attrSetN = new int[] {
    2130968648,  2130968658,  2130968659,  2130968661,  2130968662,  2130968663,  2130969091,  2130969092,  2130969298,  2130969393,  2130969761,  2130969762};

  /**
   * Its second value, 16843072, is also the second entry of attrSetZ; arrays repeat values freely,
   * and none refers to another.
   */
  public static final int[] attrSetUpperA = new int[] {
    16843072,  2130969126};

  /**
   * Holds 22 values: three below 17,000,000 followed by nineteen above 2,130,000,000, ascending
   * throughout, so positions run 0 to 21.
   */
  public static final int[] attrSetD = new int[] {
    16843039,  16843040,  16843840,  2130968656,  2130968670,  2130968671,  2130968672,  2130968673,  2130968674,  2130968676,  2130968677,  2130968678,  2130969070,  2130969255,  2130969256,  2130969257,  2130969406,  2130969408,  2130969409,  2130969412,  2130969503,  2130969506};

  /**
   * Thirteen ascending values at positions 0 to 12, opening with the adjacent pair 16843071 and
   * 16843072.
   */
  public static final int[] attrSetZ = new int[] {
    16843071,  16843072,  2130968712,  2130968713,  2130968714,  2130968716,  2130968717,  2130968718,  2130968841,  2130968842,  2130968844,  2130968845,  2130968847};

  /**
   * The largest array apart from attrSetD5: seven values below 17,000,000 then thirty-five large
   * ones, 42 in all, so positions run 0 to 41.
   */
  public static final int[] attrSetB0 = new int[] {
    16842804,  16842901,  16842904,  16842923,  16843039,  16843087,  16843237,  2130968729,  2130968730,  2130968734,  2130968735,  2130968737,  2130968738,  2130968739,  2130968741,  2130968742,  2130968743,  2130968744,  2130968745,  2130968746,  2130968747,  2130968752,  2130968753,  2130968754,  2130968756,  2130968766,  2130968767,  2130968768,  2130968769,  2130968770,  2130968771,  2130968772,  2130968959,  2130969082,  2130969095,  2130969101,  2130969480,  2130969503,  2130969506,  2130969534,  2130969679,  2130969690};

  /**
   * Seven values; two of them, 2130969501 and 2130969545, also appear in attrSetN2.
   */
  public static final int[] attrSetR0 = new int[] {
    2130968728,  2130968748,  2130968749,  2130968750,  2130969501,  2130969543,  2130969545};

  public static final int[] attrSetZ0 = new int[] {
    2130968762,  2130968765};

  public static final int[] attrSetC1 = new int[] {
    2130968763,  2130969286,  2130969502};

  /**
   * Twenty-three ascending values, including the eight consecutive values 2130968974 to 2130968981
   * at positions 4 to 11.
   */
  public static final int[] attrSetG1 = new int[] {
    2130968777,  2130968778,  2130968779,  2130968848,  2130968974,  2130968975,  2130968976,  2130968977,  2130968978,  2130968979,  2130968980,  2130968981,  2130968988,  2130969065,  2130969301,  2130969486,  2130969488,  2130969577,  2130969711,  2130969713,  2130969714,  2130969721,  2130969725};

  public static final int[] attrSetE1 = new int[] {
    2130969169,  2130969170};

  public static final int[] attrSetH1 = new int[] {
    2130968776,  2130968943,  2130968982,  2130969082,  2130969534,  2130969539};

  public static final int[] attrSetN1 = new int[] {
    2130968668,  2130968669};

  /**
   * Thirty-seven values; the run of 22 consecutive values from 2130968994 to 2130969015 fills
   * positions 6 to 27, so an edit inside the run moves everything after it.
   */
  public static final int[] attrSetQ1 = new int[] {
    16842766,  2130968656,  2130968657,  2130968679,  2130968943,  2130968959,  2130968994,  2130968995,  2130968996,  2130968997,  2130968998,  2130968999,  2130969000,  2130969001,  2130969002,  2130969003,  2130969004,  2130969005,  2130969006,  2130969007,  2130969008,  2130969009,  2130969010,  2130969011,  2130969012,  2130969013,  2130969014,  2130969015,  2130969082,  2130969093,  2130969300,  2130969460,  2130969480,  2130969503,  2130969506,  2130969534,  2130969757};

  /**
   * A one-element array whose value, 2130968668, is also the first entry of attrSetN1; its only
   * valid position is 0.
   */
  public static final int[] attrSetG2 = new int[] {
    2130968668};

  public static final int[] attrSetI2 = new int[] {
    2130969143,  2130969233};

  public static final int[] attrSetL2 = new int[] {
    16843017,  16843264,  2130969066};

  public static final int[] attrSetP2 = new int[] {
    16843296,  2130969540,  2130969541};

  /**
   * Twenty-one values; 16843191 to 16843194 sit at positions 1 to 4 here and at positions 0 to 3
   * in attrSetA3.
   */
  public static final int[] attrSetT2 = new int[] {
    16842964,  16843191,  16843192,  16843193,  16843194,  16843237,  2130968656,  2130968657,  2130968857,  2130968943,  2130969094,  2130969096,  2130969097,  2130969099,  2130969102,  2130969103,  2130969480,  2130969503,  2130969506,  2130969578,  2130969579};

  public static final int[] attrSetN2 = new int[] {
    2130968727,  2130969501,  2130969545};

  public static final int[] attrSetR2 = new int[] {
    16843277,  2130968884,  2130968885,  2130968886,  2130968887,  2130969391,  2130969469,  2130969783,  2130969784,  2130969785};

  /**
   * Ten values, positions 0 to 9, the first four consecutive from 16843191.
   */
  public static final int[] attrSetA3 = new int[] {
    16843191,  16843192,  16843193,  16843194,  2130969124,  2130969136,  2130969137,  2130969144,  2130969145,  2130969149};

  /**
   * Thirteen values; it ends with 2130969572, 2130969578 and 2130969579, the last two also closing
   * attrSetT2.
   */
  public static final int[] attrSetL3 = new int[] {
    16843237,  2130968715,  2130968729,  2130968731,  2130968732,  2130968733,  2130968734,  2130969480,  2130969503,  2130969506,  2130969572,  2130969578,  2130969579};

  public static final int[] attrSetW3 = new int[] {
    2130968710,  2130968720,  2130969758};

  /**
   * Equals attrSetW3 without its middle value 2130968720, so 2130969758 sits at position 1 here
   * but at position 2 in attrSetW3.
   */
  public static final int[] attrSetA3Upper = new int[] {
    2130968710,  2130969758};

  /**
   * Holds exactly 2130969503 and 2130969506, a pair that appears adjacent in attrSetD, attrSetB0,
   * attrSetQ1, attrSetT2, attrSetL3 and attrSetD5, while attrSetU3 carries 2130969503 alone.
   */
  public static final int[] attrSetD3 = new int[] {
    2130969503,  2130969506};

  /**
   * Shares its last two values with attrSetK3; the two arrays differ only at position 0, 16843958
   * here against 16842804 there.
   */
  public static final int[] attrSetG3 = new int[] {
    16843958,  16844159,  2130969232};

  public static final int[] attrSetK3 = new int[] {
    16842804,  16844159,  2130969232};

  public static final int[] attrSetO3 = new int[] {
    2130969251,  2130969253,  2130969384,  2130969587,  2130969712};

  /**
   * Five values; the three small ones come first, at positions 0 to 2.
   */
  public static final int[] attrSetU3 = new int[] {
    16843093,  16843097,  16843173,  2130969254,  2130969503};

  /**
   * Fourteen ascending values at positions 0 to 13, ending with 2130969305.
   */
  public static final int[] attrSetA4 = new int[] {
    2130968656,  2130968943,  2130969122,  2130969123,  2130969128,  2130969129,  2130969133,  2130969134,  2130969135,  2130969147,  2130969148,  2130969149,  2130969158,  2130969305};

  /**
   * One value, 2130969286, which is also the middle entry, position 1, of attrSetC1.
   */
  public static final int[] attrSetP4 = new int[] {
    2130969286};

  /**
   * One value, so its only valid position is 0.
   */
  public static final int[] attrSetR4 = new int[] {
    2130968675};

  /**
   * Ten values from 2130968852 to 2130968862 with 2130968857 left out, so the values after the gap
   * sit one position lower than a full run would put them; 2130968857 appears in attrSetT2.
   */
  public static final int[] attrSetT4 = new int[] {
    2130968852,  2130968853,  2130968854,  2130968855,  2130968856,  2130968858,  2130968859,  2130968860,  2130968861,  2130968862};

  /**
   * Eight values at positions 0 to 7; the one small value, 16843039, comes first.
   */
  public static final int[] attrSetE4 = new int[] {
    16843039,  2130968611,  2130968631,  2130968653,  2130968656,  2130968657,  2130968943,  2130969296};

  /**
   * Sixteen values: twelve below 17,000,000 at positions 0 to 11, then four large ones at
   * positions 12 to 15.
   */
  public static final int[] attrSetN4 = new int[] {
    16842901,  16842902,  16842903,  16842904,  16842906,  16842907,  16843105,  16843106,  16843107,  16843108,  16843692,  16844165,  2130969054,  2130969063,  2130969639,  2130969688};

  /**
   * One value, 2130969683, at position 0.
   */
  public static final int[] attrSetB5 = new int[] {
    2130969683};

  /**
   * The largest array, 67 values: seven small ones at positions 0 to 6, then sixty large ones at
   * positions 7 to 66, starting with the eleven consecutive values 2130968686 to 2130968696 at
   * positions 7 to 17.
   */
  public static final int[] attrSetD5 = new int[] {
    16842766,  16842906,  16843039,  16843071,  16843088,  16843095,  16843098,  2130968686,  2130968687,  2130968688,  2130968689,  2130968690,  2130968691,  2130968692,  2130968693,  2130968694,  2130968695,  2130968696,  2130968863,  2130968864,  2130968865,  2130968866,  2130968867,  2130968868,  2130968951,  2130968952,  2130968953,  2130968954,  2130968955,  2130968956,  2130968963,  2130968964,  2130968965,  2130968966,  2130968967,  2130968968,  2130968969,  2130968973,  2130969077,  2130969078,  2130969079,  2130969080,  2130969085,  2130969086,  2130969087,  2130969088,  2130969417,  2130969418,  2130969419,  2130969420,  2130969421,  2130969432,  2130969433,  2130969434,  2130969456,  2130969457,  2130969458,  2130969503,  2130969506,  2130969564,  2130969565,  2130969566,  2130969567,  2130969568,  2130969591,  2130969592,  2130969593};

  /**
   * Three values; its first, 16842804, is also the first entry of attrSetB0 and attrSetK3.
   */
  public static final int[] attrSetR6 = new int[] {
    16842804,  2130968957,  2130968958};
}
