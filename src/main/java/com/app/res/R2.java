/*
 * Defines integer resource identifiers as compile-time constants, with one nested class per
 * resource kind, so other code can name a resource by symbol instead of by raw number. The values
 * follow Android's resource id layout: the top byte 0x7f is the package, the next byte is the
 * kind, and the low sixteen bits pick the entry. Within each nested class, every value shares the
 * same upper sixteen bits (0x7f01 for Attr, 0x7f02 for Drawable, 0x7f03 for Layout, and so on),
 * except Styleable's small index fields. Styleable is the only part with internal structure: its
 * arrays list Attr values, and its index fields are positions in those arrays, so the two must be
 * edited together. Nothing here runs, holds mutable state or needs a call order.
 */
package com.app.res;

/**
 * Resource identifiers grouped by resource type, in the layout of a generated R class.
 */
public final class R2 {
	/**
	 * Pairs three int arrays of attribute ids with index constants into them. Each index field is
	 * named styleable_X_attr_Y and holds n such that element n of array styleable_X is the value
	 * Y. For example, styleable_7f010042_attr_7f010046 is 4, and element 4 of styleable_7f010042
	 * is 0x7f010046. The arrays hold only values that also appear as Attr fields, so an id added
	 * to an array should also be declared in Attr, and the reverse.
	 */
	public static final class Styleable {
		// Attribute indexes into the styleable arrays below
		public static final int styleable_7f010042_attr_7f010046 = 4;
		/**
		 * The index fields for styleable_7f010042 are declared out of numeric order: position 4
		 * comes first, then 0, 5, 1, 2, 3. Each value must match the element's place in the array,
		 * not the field's place in this list. Checked against the array, 0x7f010042 is at 0,
		 * 0x7f010043 at 1, 0x7f010044 at 2, 0x7f010045 at 3, 0x7f010046 at 4 and 0x7f010047 at 5,
		 * and each field agrees.
		 */
		public static final int styleable_7f010042_attr_7f010042 = 0;
		public static final int styleable_7f010042_attr_7f010047 = 5;
		public static final int styleable_7f010042_attr_7f010043 = 1;
		public static final int styleable_7f010042_attr_7f010044 = 2;
		public static final int styleable_7f010042_attr_7f010045 = 3;
		/**
		 * Indexes into styleable_7f010048 run 0 to 3 in the same order as its four ascending
		 * elements, 0x7f010048 through 0x7f01004b.
		 */
		public static final int styleable_7f010048_attr_7f010048 = 0;
		public static final int styleable_7f010048_attr_7f010049 = 1;
		public static final int styleable_7f010048_attr_7f01004a = 2;
		public static final int styleable_7f010048_attr_7f01004b = 3;
		/**
		 * The two-entry array styleable_7f01004c has 0x7f01004c at position 0 and 0x7f01004d at
		 * position 1, which is why this field, though declared first, holds 1.
		 */
		public static final int styleable_7f01004c_attr_7f01004d = 1;
		public static final int styleable_7f01004c_attr_7f01004c = 0;
		/**
		 * Elements are in ascending order, and every index constant above depends on that order.
		 * Inserting an attribute in the middle shifts later positions. For example, adding one
		 * between 0x7f010043 and 0x7f010044 would move 0x7f010046 from 4 to 5, so its index field
		 * would also have to change to 5. Unlike the int fields, an array field is not a
		 * compile-time constant, so javac does not copy its contents into classes that use it.
		 */
		public static final int[] styleable_7f010042 = { 0x7f010042, 0x7f010043,
				0x7f010044, 0x7f010045, 0x7f010046, 0x7f010047 };
		/**
		 * Four consecutive attribute ids, 0x7f010048 to 0x7f01004b, with index fields 0 to 3.
		 */
		public static final int[] styleable_7f010048 = { 0x7f010048,
				0x7f010049, 0x7f01004a, 0x7f01004b };
		/**
		 * Together the three arrays hold 6 + 4 + 2 = 12 ids, covering 0x7f010042 through
		 * 0x7f01004d with no gaps and no id in more than one array. That is the same set of twelve
		 * values declared in Attr.
		 */
		public static final int[] styleable_7f01004c = { 0x7f01004c, 0x7f01004d };
	}

	/**
	 * Style ids all share the 0x7f0a prefix. Their declaration order is not numeric, and the
	 * values are not contiguous: there are no fields for 0x7f0a000f or 0x7f0a0010, for example. A
	 * style id therefore cannot be derived from a neighbouring one by adding one; each must be
	 * referenced by its own field.
	 */
	public static final class Style {
		/**
		 * Each field here is a static final int with a constant initializer, so javac copies its
		 * value into every class that refers to it. If a value is edited here, callers that were
		 * compiled earlier keep the old number until they are rebuilt. Because they are constants,
		 * these fields can also serve as switch case labels, and two fields with the same value
		 * used in one switch would fail to compile.
		 */
		public static final int style_7f0a0036 = 0x7f0a0036;
		public static final int style_7f0a0037 = 0x7f0a0037;
		public static final int style_7f0a0038 = 0x7f0a0038;
		public static final int style_7f0a0039 = 0x7f0a0039;
		public static final int style_7f0a003a = 0x7f0a003a;
		public static final int style_7f0a003b = 0x7f0a003b;
		public static final int style_7f0a003c = 0x7f0a003c;
		public static final int style_7f0a003d = 0x7f0a003d;
		public static final int style_7f0a003e = 0x7f0a003e;
		public static final int style_7f0a003f = 0x7f0a003f;
		public static final int style_7f0a0040 = 0x7f0a0040;
		public static final int style_7f0a0041 = 0x7f0a0041;
		public static final int style_7f0a0042 = 0x7f0a0042;
		public static final int style_7f0a0043 = 0x7f0a0043;
		/**
		 * The list drops back from 0x7f0a0043 to 0x7f0a000e here. Order of declaration has no
		 * effect on lookup, because code reads each field by name.
		 */
		public static final int style_7f0a000e = 0x7f0a000e;
		public static final int style_7f0a0011 = 0x7f0a0011;
		public static final int style_7f0a0018 = 0x7f0a0018;
		public static final int style_7f0a0019 = 0x7f0a0019;
		public static final int style_7f0a001a = 0x7f0a001a;
		public static final int style_7f0a001b = 0x7f0a001b;
		public static final int style_7f0a001c = 0x7f0a001c;
		public static final int style_7f0a001d = 0x7f0a001d;
		public static final int style_7f0a001e = 0x7f0a001e;
		/**
		 * The run 0x7f0a0012 to 0x7f0a0017 is declared after 0x7f0a0018 to 0x7f0a001e. Together
		 * they form the unbroken range 0x7f0a0012 to 0x7f0a001e.
		 */
		public static final int style_7f0a0012 = 0x7f0a0012;
		public static final int style_7f0a0013 = 0x7f0a0013;
		public static final int style_7f0a0014 = 0x7f0a0014;
		public static final int style_7f0a0015 = 0x7f0a0015;
		public static final int style_7f0a0016 = 0x7f0a0016;
		public static final int style_7f0a0017 = 0x7f0a0017;
		public static final int style_7f0a0023 = 0x7f0a0023;
		public static final int style_7f0a0024 = 0x7f0a0024;
		public static final int style_7f0a0025 = 0x7f0a0025;
		public static final int style_7f0a002b = 0x7f0a002b;
		public static final int style_7f0a002c = 0x7f0a002c;
		public static final int style_7f0a002d = 0x7f0a002d;
		public static final int style_7f0a002e = 0x7f0a002e;
		public static final int style_7f0a002f = 0x7f0a002f;
		public static final int style_7f0a0030 = 0x7f0a0030;
		public static final int style_7f0a0033 = 0x7f0a0033;
		public static final int style_7f0a0035 = 0x7f0a0035;
	}

	/**
	 * String ids all carry the 0x7f09 prefix. The field name ends in the same hex digits as its
	 * value, so a lookup by number can be done by searching for the name. The entries are grouped
	 * in runs rather than in one sorted sequence.
	 */
	public static final class Strings {
		public static final int string_7f0900ed = 0x7f0900ed;
		public static final int string_7f090104 = 0x7f090104;
		public static final int string_7f090105 = 0x7f090105;
		public static final int string_7f090106 = 0x7f090106;
		public static final int string_7f090107 = 0x7f090107;
		public static final int string_7f090108 = 0x7f090108;
		public static final int string_7f090109 = 0x7f090109;
		public static final int string_7f09010a = 0x7f09010a;
		public static final int string_7f09010b = 0x7f09010b;
		public static final int string_7f09010c = 0x7f09010c;
		public static final int string_7f09010d = 0x7f09010d;
		public static final int string_7f09010e = 0x7f09010e;
		public static final int string_7f09011e = 0x7f09011e;
		public static final int string_7f09013f = 0x7f09013f;
		public static final int string_7f090140 = 0x7f090140;
		public static final int string_7f090141 = 0x7f090141;
		public static final int string_7f090146 = 0x7f090146;
		public static final int string_7f090147 = 0x7f090147;
		public static final int string_7f090148 = 0x7f090148;
		public static final int string_7f090149 = 0x7f090149;
		public static final int string_7f090179 = 0x7f090179;
		public static final int string_7f09017a = 0x7f09017a;
		public static final int string_7f09017b = 0x7f09017b;
		public static final int string_7f09017c = 0x7f09017c;
		public static final int string_7f09018c = 0x7f09018c;
		public static final int string_7f09018d = 0x7f09018d;
		/**
		 * A lone entry from the 0x7f0900a7 region sits between two runs in the 0x7f0901xx range.
		 * Its lower value does not mark it as different in kind from its neighbours.
		 */
		public static final int string_7f0900a7 = 0x7f0900a7;
		public static final int string_7f0901a8 = 0x7f0901a8;
		public static final int string_7f0901a9 = 0x7f0901a9;
		public static final int string_7f0901aa = 0x7f0901aa;
		public static final int string_7f0901ab = 0x7f0901ab;
		public static final int string_7f0901ac = 0x7f0901ac;
		public static final int string_7f0901ad = 0x7f0901ad;
		public static final int string_7f0901ae = 0x7f0901ae;
		public static final int string_7f0901af = 0x7f0901af;
		public static final int string_7f0901b0 = 0x7f0901b0;
		public static final int string_7f0901b1 = 0x7f0901b1;
		public static final int string_7f0901b2 = 0x7f0901b2;
		public static final int string_7f0901b3 = 0x7f0901b3;
		public static final int string_7f0901b4 = 0x7f0901b4;
		public static final int string_7f0901b5 = 0x7f0901b5;
		public static final int string_7f0901b6 = 0x7f0901b6;
		public static final int string_7f0901b7 = 0x7f0901b7;
		public static final int string_7f0901b8 = 0x7f0901b8;
		public static final int string_7f0901b9 = 0x7f0901b9;
		public static final int string_7f0901ba = 0x7f0901ba;
		public static final int string_7f0901bb = 0x7f0901bb;
		public static final int string_7f0901bc = 0x7f0901bc;
		public static final int string_7f0901bd = 0x7f0901bd;
		public static final int string_7f0901be = 0x7f0901be;
		public static final int string_7f0901bf = 0x7f0901bf;
		public static final int string_7f0901c0 = 0x7f0901c0;
		public static final int string_7f0901c1 = 0x7f0901c1;
		/**
		 * The run 0x7f09018e to 0x7f0901a7 continues the range that stops at 0x7f09018d above, but
		 * it is declared after 0x7f0901c1. Read together, the fields cover 0x7f09018c through
		 * 0x7f0901c1 without a gap.
		 */
		public static final int string_7f09018e = 0x7f09018e;
		public static final int string_7f09018f = 0x7f09018f;
		public static final int string_7f090190 = 0x7f090190;
		public static final int string_7f090191 = 0x7f090191;
		public static final int string_7f090192 = 0x7f090192;
		public static final int string_7f090193 = 0x7f090193;
		public static final int string_7f090194 = 0x7f090194;
		public static final int string_7f090195 = 0x7f090195;
		public static final int string_7f090196 = 0x7f090196;
		public static final int string_7f090197 = 0x7f090197;
		public static final int string_7f090198 = 0x7f090198;
		public static final int string_7f090199 = 0x7f090199;
		public static final int string_7f09019a = 0x7f09019a;
		public static final int string_7f09019b = 0x7f09019b;
		public static final int string_7f09019c = 0x7f09019c;
		public static final int string_7f09019d = 0x7f09019d;
		public static final int string_7f09019e = 0x7f09019e;
		public static final int string_7f09019f = 0x7f09019f;
		public static final int string_7f0901a0 = 0x7f0901a0;
		public static final int string_7f0901a1 = 0x7f0901a1;
		public static final int string_7f0901a2 = 0x7f0901a2;
		public static final int string_7f0901a3 = 0x7f0901a3;
		public static final int string_7f0901a4 = 0x7f0901a4;
		public static final int string_7f0901a5 = 0x7f0901a5;
		public static final int string_7f0901a6 = 0x7f0901a6;
		public static final int string_7f0901a7 = 0x7f0901a7;
		public static final int string_7f0900a8 = 0x7f0900a8;
		public static final int string_7f0901c2 = 0x7f0901c2;
		public static final int string_7f0901c3 = 0x7f0901c3;
		public static final int string_7f0901c4 = 0x7f0901c4;
		public static final int string_7f0901c5 = 0x7f0901c5;
		/**
		 * The values skip 0x7f0901d5 between 0x7f0901d4 and 0x7f0901d6, so no field exists for
		 * that number.
		 */
		public static final int string_7f0901d1 = 0x7f0901d1;
		public static final int string_7f0901d2 = 0x7f0901d2;
		public static final int string_7f0901d3 = 0x7f0901d3;
		public static final int string_7f0901d4 = 0x7f0901d4;
		public static final int string_7f0901d6 = 0x7f0901d6;
		public static final int string_7f0901d7 = 0x7f0901d7;
		public static final int string_7f0901d8 = 0x7f0901d8;
		public static final int string_7f0901d9 = 0x7f0901d9;
		/**
		 * The run 0x7f0900a9 to 0x7f0900ba joins with 0x7f0900a7 and 0x7f0900a8 declared earlier
		 * to form 0x7f0900a7 through 0x7f0900ba.
		 */
		public static final int string_7f0900a9 = 0x7f0900a9;
		public static final int string_7f0900aa = 0x7f0900aa;
		public static final int string_7f0900ab = 0x7f0900ab;
		public static final int string_7f0900ac = 0x7f0900ac;
		public static final int string_7f0900ad = 0x7f0900ad;
		public static final int string_7f0900ae = 0x7f0900ae;
		public static final int string_7f0900af = 0x7f0900af;
		public static final int string_7f0900b0 = 0x7f0900b0;
		public static final int string_7f0900b1 = 0x7f0900b1;
		public static final int string_7f0900b2 = 0x7f0900b2;
		public static final int string_7f0900b3 = 0x7f0900b3;
		public static final int string_7f0900b4 = 0x7f0900b4;
		public static final int string_7f0900b5 = 0x7f0900b5;
		public static final int string_7f0900b6 = 0x7f0900b6;
		public static final int string_7f0900b7 = 0x7f0900b7;
		public static final int string_7f0900b8 = 0x7f0900b8;
		public static final int string_7f0900b9 = 0x7f0900b9;
		public static final int string_7f0900ba = 0x7f0900ba;
		public static final int string_7f0900e6 = 0x7f0900e6;
		public static final int string_7f0900e7 = 0x7f0900e7;
		public static final int string_7f0900e8 = 0x7f0900e8;
		public static final int string_7f0900e9 = 0x7f0900e9;
		public static final int string_7f0900eb = 0x7f0900eb;
		public static final int string_7f0900ec = 0x7f0900ec;
	}

	/**
	 * The only raw resource declared, with kind byte 0x05. Being a plain int id, it names the raw
	 * resource and does not contain its data.
	 */
	public static final class Raw {
		public static final int raw_7f050003 = 0x7f050003;
	}

	/**
	 * Layout ids carry the 0x7f03 prefix. The block 0x7f0300ce to 0x7f0300e0 is declared first,
	 * followed by lower values starting at 0x7f03002c.
	 */
	public static final class Layout {
		public static final int layout_7f0300ce = 0x7f0300ce;
		public static final int layout_7f0300cf = 0x7f0300cf;
		public static final int layout_7f0300d0 = 0x7f0300d0;
		public static final int layout_7f0300d1 = 0x7f0300d1;
		public static final int layout_7f0300d2 = 0x7f0300d2;
		public static final int layout_7f0300d3 = 0x7f0300d3;
		public static final int layout_7f0300d4 = 0x7f0300d4;
		public static final int layout_7f0300d5 = 0x7f0300d5;
		public static final int layout_7f0300d6 = 0x7f0300d6;
		public static final int layout_7f0300d7 = 0x7f0300d7;
		public static final int layout_7f0300d8 = 0x7f0300d8;
		public static final int layout_7f0300d9 = 0x7f0300d9;
		public static final int layout_7f0300da = 0x7f0300da;
		public static final int layout_7f0300db = 0x7f0300db;
		public static final int layout_7f0300dc = 0x7f0300dc;
		public static final int layout_7f0300dd = 0x7f0300dd;
		public static final int layout_7f0300de = 0x7f0300de;
		public static final int layout_7f0300df = 0x7f0300df;
		public static final int layout_7f0300e0 = 0x7f0300e0;
		public static final int layout_7f03002c = 0x7f03002c;
		public static final int layout_7f03002d = 0x7f03002d;
		public static final int layout_7f03002e = 0x7f03002e;
		/**
		 * This run continues upward from 0x7f0300b0 but leaves out some values, such as 0x7f0300b6
		 * to 0x7f0300b9, 0x7f0300bc, 0x7f0300bd and 0x7f0300c2. Its end at 0x7f0300cd meets the
		 * block 0x7f0300ce to 0x7f0300e0 declared above.
		 */
		public static final int layout_7f0300b0 = 0x7f0300b0;
		public static final int layout_7f0300b1 = 0x7f0300b1;
		public static final int layout_7f0300b2 = 0x7f0300b2;
		public static final int layout_7f0300b3 = 0x7f0300b3;
		public static final int layout_7f0300b4 = 0x7f0300b4;
		public static final int layout_7f0300b5 = 0x7f0300b5;
		public static final int layout_7f0300ba = 0x7f0300ba;
		public static final int layout_7f0300bb = 0x7f0300bb;
		public static final int layout_7f0300be = 0x7f0300be;
		public static final int layout_7f0300bf = 0x7f0300bf;
		public static final int layout_7f0300c0 = 0x7f0300c0;
		public static final int layout_7f0300c1 = 0x7f0300c1;
		public static final int layout_7f0300c3 = 0x7f0300c3;
		public static final int layout_7f0300c4 = 0x7f0300c4;
		public static final int layout_7f0300c5 = 0x7f0300c5;
		public static final int layout_7f0300c6 = 0x7f0300c6;
		public static final int layout_7f0300c7 = 0x7f0300c7;
		public static final int layout_7f0300c8 = 0x7f0300c8;
		public static final int layout_7f0300c9 = 0x7f0300c9;
		public static final int layout_7f0300ca = 0x7f0300ca;
		public static final int layout_7f0300cb = 0x7f0300cb;
		public static final int layout_7f0300cc = 0x7f0300cc;
		public static final int layout_7f0300cd = 0x7f0300cd;
	}

	/**
	 * Id values all carry the 0x7f07 prefix and are listed in no numeric order. All fields in
	 * every nested class have type int, so the compiler does not stop a Layout or Drawable value
	 * being passed where an Id is expected. Only the 0x7f07 kind byte in the value tells them
	 * apart.
	 */
	public static final class Id {
		public static final int id_7f07000c = 0x7f07000c;
		public static final int id_7f07000d = 0x7f07000d;
		public static final int id_7f070269 = 0x7f070269;
		public static final int id_7f07026a = 0x7f07026a;
		public static final int id_7f07026b = 0x7f07026b;
		public static final int id_7f07026c = 0x7f07026c;
		public static final int id_7f07026d = 0x7f07026d;
		public static final int id_7f0702c8 = 0x7f0702c8;
		public static final int id_7f07025e = 0x7f07025e;
		public static final int id_7f07025f = 0x7f07025f;
		public static final int id_7f070260 = 0x7f070260;
		public static final int id_7f0702e0 = 0x7f0702e0;
		/**
		 * Low ids such as 0x7f070016 are interleaved with the 0x7f0702xx range throughout this
		 * class. Sorting or regrouping the declarations would not change any value.
		 */
		public static final int id_7f070016 = 0x7f070016;
		public static final int id_7f070262 = 0x7f070262;
		public static final int id_7f070263 = 0x7f070263;
		public static final int id_7f07029d = 0x7f07029d;
		public static final int id_7f07029b = 0x7f07029b;
		public static final int id_7f07026e = 0x7f07026e;
		public static final int id_7f07029f = 0x7f07029f;
		public static final int id_7f07001a = 0x7f07001a;
		public static final int id_7f07000e = 0x7f07000e;
		public static final int id_7f070126 = 0x7f070126;
		public static final int id_7f070264 = 0x7f070264;
		public static final int id_7f070013 = 0x7f070013;
		public static final int id_7f07028c = 0x7f07028c;
		public static final int id_7f07028d = 0x7f07028d;
		public static final int id_7f070017 = 0x7f070017;
		public static final int id_7f0702bc = 0x7f0702bc;
		public static final int id_7f0702bd = 0x7f0702bd;
		public static final int id_7f0702b6 = 0x7f0702b6;
		public static final int id_7f0702bb = 0x7f0702bb;
		public static final int id_7f0702b7 = 0x7f0702b7;
		public static final int id_7f0702fa = 0x7f0702fa;
		public static final int id_7f0702c0 = 0x7f0702c0;
		public static final int id_7f0702bf = 0x7f0702bf;
		public static final int id_7f0702c5 = 0x7f0702c5;
		public static final int id_7f0702c6 = 0x7f0702c6;
		public static final int id_7f0702d7 = 0x7f0702d7;
		public static final int id_7f0702c3 = 0x7f0702c3;
		public static final int id_7f07027b = 0x7f07027b;
		public static final int id_7f07027d = 0x7f07027d;
		public static final int id_7f07027c = 0x7f07027c;
		public static final int id_7f07028a = 0x7f07028a;
		public static final int id_7f0702ee = 0x7f0702ee;
		public static final int id_7f0702f7 = 0x7f0702f7;
		public static final int id_7f0702b5 = 0x7f0702b5;
		public static final int id_7f07028e = 0x7f07028e;
		public static final int id_7f070292 = 0x7f070292;
		public static final int id_7f07028f = 0x7f07028f;
		public static final int id_7f070290 = 0x7f070290;
		public static final int id_7f0702ba = 0x7f0702ba;
		public static final int id_7f07029c = 0x7f07029c;
		public static final int id_7f070276 = 0x7f070276;
		public static final int id_7f070291 = 0x7f070291;
		public static final int id_7f070299 = 0x7f070299;
		public static final int id_7f07029a = 0x7f07029a;
		public static final int id_7f070294 = 0x7f070294;
		public static final int id_7f070295 = 0x7f070295;
		public static final int id_7f070297 = 0x7f070297;
		public static final int id_7f070298 = 0x7f070298;
		public static final int id_7f0702a2 = 0x7f0702a2;
		public static final int id_7f0702a4 = 0x7f0702a4;
		public static final int id_7f0702a3 = 0x7f0702a3;
		public static final int id_7f070279 = 0x7f070279;
		public static final int id_7f0702ab = 0x7f0702ab;
		public static final int id_7f0702a9 = 0x7f0702a9;
		public static final int id_7f0702aa = 0x7f0702aa;
		public static final int id_7f0702a5 = 0x7f0702a5;
		public static final int id_7f0702a8 = 0x7f0702a8;
		public static final int id_7f0702a7 = 0x7f0702a7;
		public static final int id_7f0702a6 = 0x7f0702a6;
		public static final int id_7f0702ae = 0x7f0702ae;
		public static final int id_7f07028b = 0x7f07028b;
		public static final int id_7f0702ac = 0x7f0702ac;
		public static final int id_7f0702b0 = 0x7f0702b0;
		public static final int id_7f0702b2 = 0x7f0702b2;
		public static final int id_7f0702af = 0x7f0702af;
		public static final int id_7f0702ad = 0x7f0702ad;
		public static final int id_7f0702b1 = 0x7f0702b1;
		public static final int id_7f070011 = 0x7f070011;
		public static final int id_7f0702a0 = 0x7f0702a0;
		public static final int id_7f0702c2 = 0x7f0702c2;
		public static final int id_7f0702c1 = 0x7f0702c1;
		public static final int id_7f0702f4 = 0x7f0702f4;
		public static final int id_7f0702d9 = 0x7f0702d9;
		public static final int id_7f0702d6 = 0x7f0702d6;
		public static final int id_7f070293 = 0x7f070293;
		public static final int id_7f0702f6 = 0x7f0702f6;
		public static final int id_7f0702dd = 0x7f0702dd;
		public static final int id_7f07027f = 0x7f07027f;
		public static final int id_7f0702d8 = 0x7f0702d8;
		public static final int id_7f0702da = 0x7f0702da;
		public static final int id_7f0702dc = 0x7f0702dc;
		public static final int id_7f0702db = 0x7f0702db;
		public static final int id_7f0702d4 = 0x7f0702d4;
		public static final int id_7f0702d5 = 0x7f0702d5;
		public static final int id_7f0702f5 = 0x7f0702f5;
		public static final int id_7f0702de = 0x7f0702de;
		public static final int id_7f0702e1 = 0x7f0702e1;
		public static final int id_7f0702e2 = 0x7f0702e2;
		public static final int id_7f0702e3 = 0x7f0702e3;
		public static final int id_7f0702e4 = 0x7f0702e4;
		public static final int id_7f070274 = 0x7f070274;
		public static final int id_7f0702b8 = 0x7f0702b8;
		public static final int id_7f07027a = 0x7f07027a;
		public static final int id_7f0702a1 = 0x7f0702a1;
		public static final int id_7f070278 = 0x7f070278;
		public static final int id_7f070277 = 0x7f070277;
		public static final int id_7f070275 = 0x7f070275;
		public static final int id_7f0702ec = 0x7f0702ec;
		public static final int id_7f0702cd = 0x7f0702cd;
		public static final int id_7f0702ce = 0x7f0702ce;
		public static final int id_7f0702f3 = 0x7f0702f3;
		public static final int id_7f0702f2 = 0x7f0702f2;
		public static final int id_7f0702f0 = 0x7f0702f0;
		public static final int id_7f0702f1 = 0x7f0702f1;
		public static final int id_7f0702b3 = 0x7f0702b3;
		public static final int id_7f0702b4 = 0x7f0702b4;
		public static final int id_7f0702f8 = 0x7f0702f8;
		public static final int id_7f0702b9 = 0x7f0702b9;
		public static final int id_7f070280 = 0x7f070280;
		public static final int id_7f070281 = 0x7f070281;
		public static final int id_7f0702ca = 0x7f0702ca;
		public static final int id_7f0702d0 = 0x7f0702d0;
		public static final int id_7f0702d1 = 0x7f0702d1;
		public static final int id_7f0702cb = 0x7f0702cb;
		public static final int id_7f0702cc = 0x7f0702cc;
		public static final int id_7f0702c9 = 0x7f0702c9;
		public static final int id_7f0702d2 = 0x7f0702d2;
		public static final int id_7f0702d3 = 0x7f0702d3;
		public static final int id_7f0702df = 0x7f0702df;
		public static final int id_7f0702cf = 0x7f0702cf;
		public static final int id_7f070010 = 0x7f070010;
		public static final int id_7f07027e = 0x7f07027e;
		public static final int id_7f0702e5 = 0x7f0702e5;
		public static final int id_7f0702e6 = 0x7f0702e6;
		public static final int id_7f0702e7 = 0x7f0702e7;
		public static final int id_7f0702ea = 0x7f0702ea;
		public static final int id_7f0702eb = 0x7f0702eb;
		public static final int id_7f0702e8 = 0x7f0702e8;
		public static final int id_7f0702e9 = 0x7f0702e9;
		public static final int id_7f0702ef = 0x7f0702ef;
		public static final int id_7f0702c4 = 0x7f0702c4;
		public static final int id_7f0702f9 = 0x7f0702f9;
		public static final int id_7f0702ed = 0x7f0702ed;
		public static final int id_7f070296 = 0x7f070296;
		public static final int id_7f0702be = 0x7f0702be;
		public static final int id_7f07000b = 0x7f07000b;
		public static final int id_7f0702c7 = 0x7f0702c7;
		public static final int id_7f07000f = 0x7f07000f;
		public static final int id_7f070268 = 0x7f070268;
		public static final int id_7f070014 = 0x7f070014;
		/**
		 * A cluster from 0x7f07011e to 0x7f070124, declared out of order, plus 0x7f070126 and
		 * 0x7f070147 elsewhere, lies between the low range and the 0x7f0702xx range.
		 */
		public static final int id_7f070120 = 0x7f070120;
		public static final int id_7f070122 = 0x7f070122;
		public static final int id_7f07011e = 0x7f07011e;
		public static final int id_7f07011f = 0x7f07011f;
		public static final int id_7f070124 = 0x7f070124;
		public static final int id_7f070123 = 0x7f070123;
		public static final int id_7f070121 = 0x7f070121;
		public static final int id_7f070267 = 0x7f070267;
		public static final int id_7f07026f = 0x7f07026f;
		public static final int id_7f070266 = 0x7f070266;
		public static final int id_7f070018 = 0x7f070018;
		public static final int id_7f070265 = 0x7f070265;
		public static final int id_7f070147 = 0x7f070147;
		public static final int id_7f070012 = 0x7f070012;
		public static final int id_7f07001c = 0x7f07001c;
		public static final int id_7f070015 = 0x7f070015;
		public static final int id_7f07029e = 0x7f07029e;
		public static final int id_7f07025b = 0x7f07025b;
		public static final int id_7f070019 = 0x7f070019;
		/**
		 * The last Id field. The low range declared across this class runs from 0x7f07000b to
		 * 0x7f07001c.
		 */
		public static final int id_7f07001b = 0x7f07001b;
	}

	/**
	 * Drawable ids carry the 0x7f02 prefix. Several sequential runs are declared one after another
	 * out of numeric order, for example 0x7f020247 to 0x7f020260 after 0x7f020261 to 0x7f02027a.
	 */
	public static final class Drawable {
		public static final int drawable_7f02020c = 0x7f02020c;
		public static final int drawable_7f020221 = 0x7f020221;
		public static final int drawable_7f020222 = 0x7f020222;
		public static final int drawable_7f020223 = 0x7f020223;
		public static final int drawable_7f020224 = 0x7f020224;
		public static final int drawable_7f020225 = 0x7f020225;
		public static final int drawable_7f020226 = 0x7f020226;
		public static final int drawable_7f020227 = 0x7f020227;
		public static final int drawable_7f020228 = 0x7f020228;
		public static final int drawable_7f020236 = 0x7f020236;
		public static final int drawable_7f020237 = 0x7f020237;
		public static final int drawable_7f020238 = 0x7f020238;
		public static final int drawable_7f020239 = 0x7f020239;
		public static final int drawable_7f02023a = 0x7f02023a;
		public static final int drawable_7f02023b = 0x7f02023b;
		public static final int drawable_7f02023c = 0x7f02023c;
		public static final int drawable_7f02023d = 0x7f02023d;
		public static final int drawable_7f02023e = 0x7f02023e;
		public static final int drawable_7f02023f = 0x7f02023f;
		public static final int drawable_7f020240 = 0x7f020240;
		public static final int drawable_7f020241 = 0x7f020241;
		public static final int drawable_7f020242 = 0x7f020242;
		public static final int drawable_7f020243 = 0x7f020243;
		public static final int drawable_7f020244 = 0x7f020244;
		public static final int drawable_7f020245 = 0x7f020245;
		public static final int drawable_7f020246 = 0x7f020246;
		/**
		 * A single entry from the 0x7f02004x region is placed between two higher runs. Declaration
		 * order groups fields but does not sort them.
		 */
		public static final int drawable_7f020049 = 0x7f020049;
		public static final int drawable_7f020261 = 0x7f020261;
		public static final int drawable_7f020262 = 0x7f020262;
		public static final int drawable_7f020263 = 0x7f020263;
		public static final int drawable_7f020264 = 0x7f020264;
		public static final int drawable_7f020265 = 0x7f020265;
		public static final int drawable_7f020266 = 0x7f020266;
		public static final int drawable_7f020267 = 0x7f020267;
		public static final int drawable_7f020268 = 0x7f020268;
		public static final int drawable_7f020269 = 0x7f020269;
		public static final int drawable_7f02026a = 0x7f02026a;
		public static final int drawable_7f02026b = 0x7f02026b;
		public static final int drawable_7f02026c = 0x7f02026c;
		public static final int drawable_7f02026d = 0x7f02026d;
		public static final int drawable_7f02026e = 0x7f02026e;
		public static final int drawable_7f02026f = 0x7f02026f;
		public static final int drawable_7f020270 = 0x7f020270;
		public static final int drawable_7f020271 = 0x7f020271;
		public static final int drawable_7f020272 = 0x7f020272;
		public static final int drawable_7f020273 = 0x7f020273;
		public static final int drawable_7f020274 = 0x7f020274;
		public static final int drawable_7f020275 = 0x7f020275;
		public static final int drawable_7f020276 = 0x7f020276;
		public static final int drawable_7f020277 = 0x7f020277;
		public static final int drawable_7f020278 = 0x7f020278;
		public static final int drawable_7f020279 = 0x7f020279;
		public static final int drawable_7f02027a = 0x7f02027a;
		public static final int drawable_7f020247 = 0x7f020247;
		public static final int drawable_7f020248 = 0x7f020248;
		public static final int drawable_7f020249 = 0x7f020249;
		public static final int drawable_7f02024a = 0x7f02024a;
		public static final int drawable_7f02024b = 0x7f02024b;
		public static final int drawable_7f02024c = 0x7f02024c;
		public static final int drawable_7f02024d = 0x7f02024d;
		public static final int drawable_7f02024e = 0x7f02024e;
		public static final int drawable_7f02024f = 0x7f02024f;
		public static final int drawable_7f020250 = 0x7f020250;
		public static final int drawable_7f020251 = 0x7f020251;
		public static final int drawable_7f020252 = 0x7f020252;
		public static final int drawable_7f020253 = 0x7f020253;
		public static final int drawable_7f020254 = 0x7f020254;
		public static final int drawable_7f020255 = 0x7f020255;
		public static final int drawable_7f020256 = 0x7f020256;
		public static final int drawable_7f020257 = 0x7f020257;
		public static final int drawable_7f020258 = 0x7f020258;
		public static final int drawable_7f020259 = 0x7f020259;
		public static final int drawable_7f02025a = 0x7f02025a;
		public static final int drawable_7f02025b = 0x7f02025b;
		public static final int drawable_7f02025c = 0x7f02025c;
		public static final int drawable_7f02025d = 0x7f02025d;
		public static final int drawable_7f02025e = 0x7f02025e;
		public static final int drawable_7f02025f = 0x7f02025f;
		public static final int drawable_7f020260 = 0x7f020260;
		public static final int drawable_7f02004a = 0x7f02004a;
		/**
		 * This run, 0x7f020295 to 0x7f0202ae, is followed by 0x7f02027b to 0x7f020294. Together
		 * with the earlier runs they cover 0x7f020236 through 0x7f0202c1 without a break.
		 */
		public static final int drawable_7f020295 = 0x7f020295;
		public static final int drawable_7f020296 = 0x7f020296;
		public static final int drawable_7f020297 = 0x7f020297;
		public static final int drawable_7f020298 = 0x7f020298;
		public static final int drawable_7f020299 = 0x7f020299;
		public static final int drawable_7f02029a = 0x7f02029a;
		public static final int drawable_7f02029b = 0x7f02029b;
		public static final int drawable_7f02029c = 0x7f02029c;
		public static final int drawable_7f02029d = 0x7f02029d;
		public static final int drawable_7f02029e = 0x7f02029e;
		public static final int drawable_7f02029f = 0x7f02029f;
		public static final int drawable_7f0202a0 = 0x7f0202a0;
		public static final int drawable_7f0202a1 = 0x7f0202a1;
		public static final int drawable_7f0202a2 = 0x7f0202a2;
		public static final int drawable_7f0202a3 = 0x7f0202a3;
		public static final int drawable_7f0202a4 = 0x7f0202a4;
		public static final int drawable_7f0202a5 = 0x7f0202a5;
		public static final int drawable_7f0202a6 = 0x7f0202a6;
		public static final int drawable_7f0202a7 = 0x7f0202a7;
		public static final int drawable_7f0202a8 = 0x7f0202a8;
		public static final int drawable_7f0202a9 = 0x7f0202a9;
		public static final int drawable_7f0202aa = 0x7f0202aa;
		public static final int drawable_7f0202ab = 0x7f0202ab;
		public static final int drawable_7f0202ac = 0x7f0202ac;
		public static final int drawable_7f0202ad = 0x7f0202ad;
		public static final int drawable_7f0202ae = 0x7f0202ae;
		public static final int drawable_7f02027b = 0x7f02027b;
		public static final int drawable_7f02027c = 0x7f02027c;
		public static final int drawable_7f02027d = 0x7f02027d;
		public static final int drawable_7f02027e = 0x7f02027e;
		public static final int drawable_7f02027f = 0x7f02027f;
		public static final int drawable_7f020280 = 0x7f020280;
		public static final int drawable_7f020281 = 0x7f020281;
		public static final int drawable_7f020282 = 0x7f020282;
		public static final int drawable_7f020283 = 0x7f020283;
		public static final int drawable_7f020284 = 0x7f020284;
		public static final int drawable_7f020285 = 0x7f020285;
		public static final int drawable_7f020286 = 0x7f020286;
		public static final int drawable_7f020287 = 0x7f020287;
		public static final int drawable_7f020288 = 0x7f020288;
		public static final int drawable_7f020289 = 0x7f020289;
		public static final int drawable_7f02028a = 0x7f02028a;
		public static final int drawable_7f02028b = 0x7f02028b;
		public static final int drawable_7f02028c = 0x7f02028c;
		public static final int drawable_7f02028d = 0x7f02028d;
		public static final int drawable_7f02028e = 0x7f02028e;
		public static final int drawable_7f02028f = 0x7f02028f;
		public static final int drawable_7f020290 = 0x7f020290;
		public static final int drawable_7f020291 = 0x7f020291;
		public static final int drawable_7f020292 = 0x7f020292;
		public static final int drawable_7f020293 = 0x7f020293;
		public static final int drawable_7f020294 = 0x7f020294;
		public static final int drawable_7f02004b = 0x7f02004b;
		public static final int drawable_7f0202af = 0x7f0202af;
		public static final int drawable_7f0202b0 = 0x7f0202b0;
		public static final int drawable_7f0202b1 = 0x7f0202b1;
		public static final int drawable_7f0202b2 = 0x7f0202b2;
		public static final int drawable_7f0202b3 = 0x7f0202b3;
		public static final int drawable_7f0202b4 = 0x7f0202b4;
		public static final int drawable_7f0202b5 = 0x7f0202b5;
		public static final int drawable_7f0202b6 = 0x7f0202b6;
		public static final int drawable_7f0202b7 = 0x7f0202b7;
		public static final int drawable_7f0202b8 = 0x7f0202b8;
		public static final int drawable_7f0202b9 = 0x7f0202b9;
		public static final int drawable_7f0202ba = 0x7f0202ba;
		public static final int drawable_7f0202bb = 0x7f0202bb;
		public static final int drawable_7f0202bc = 0x7f0202bc;
		public static final int drawable_7f0202bd = 0x7f0202bd;
		public static final int drawable_7f0202be = 0x7f0202be;
		public static final int drawable_7f0202bf = 0x7f0202bf;
		public static final int drawable_7f0202c0 = 0x7f0202c0;
		public static final int drawable_7f0202c1 = 0x7f0202c1;
		/**
		 * The low run 0x7f02004c to 0x7f02005a follows 0x7f020049 to 0x7f02004b declared earlier,
		 * making 0x7f020049 through 0x7f02005a unbroken.
		 */
		public static final int drawable_7f02004c = 0x7f02004c;
		public static final int drawable_7f02004d = 0x7f02004d;
		public static final int drawable_7f02004e = 0x7f02004e;
		public static final int drawable_7f02004f = 0x7f02004f;
		public static final int drawable_7f020050 = 0x7f020050;
		public static final int drawable_7f020051 = 0x7f020051;
		public static final int drawable_7f020052 = 0x7f020052;
		public static final int drawable_7f020053 = 0x7f020053;
		public static final int drawable_7f020054 = 0x7f020054;
		public static final int drawable_7f020055 = 0x7f020055;
		public static final int drawable_7f020056 = 0x7f020056;
		public static final int drawable_7f020057 = 0x7f020057;
		public static final int drawable_7f020058 = 0x7f020058;
		public static final int drawable_7f020059 = 0x7f020059;
		public static final int drawable_7f02005a = 0x7f02005a;
		/**
		 * Values 0x7f020204 to 0x7f02020b close the class and lead into 0x7f02020c, declared as
		 * its first field. The declared set jumps from 0x7f02020c to 0x7f020221.
		 */
		public static final int drawable_7f020204 = 0x7f020204;
		public static final int drawable_7f020205 = 0x7f020205;
		public static final int drawable_7f020206 = 0x7f020206;
		public static final int drawable_7f020207 = 0x7f020207;
		public static final int drawable_7f020208 = 0x7f020208;
		public static final int drawable_7f020209 = 0x7f020209;
		public static final int drawable_7f02020a = 0x7f02020a;
		public static final int drawable_7f02020b = 0x7f02020b;
	}

	/**
	 * Dimen ids carry the 0x7f08 prefix. Each int is the id of a dimension resource, not a size.
	 * For example, 0x7f080002 has to be resolved to get a measurement and must not be used
	 * directly as a pixel count.
	 */
	public static final class Dimen {
		public static final int dimen_7f080002 = 0x7f080002;
		public static final int dimen_7f08000d = 0x7f08000d;
		public static final int dimen_7f08000e = 0x7f08000e;
		public static final int dimen_7f08000f = 0x7f08000f;
		public static final int dimen_7f080010 = 0x7f080010;
		public static final int dimen_7f080011 = 0x7f080011;
		public static final int dimen_7f080012 = 0x7f080012;
		public static final int dimen_7f080013 = 0x7f080013;
		public static final int dimen_7f080014 = 0x7f080014;
		public static final int dimen_7f080015 = 0x7f080015;
		public static final int dimen_7f080016 = 0x7f080016;
		public static final int dimen_7f080017 = 0x7f080017;
		public static final int dimen_7f080018 = 0x7f080018;
		public static final int dimen_7f080019 = 0x7f080019;
		public static final int dimen_7f08001a = 0x7f08001a;
		public static final int dimen_7f08001b = 0x7f08001b;
		public static final int dimen_7f08001c = 0x7f08001c;
		public static final int dimen_7f08001d = 0x7f08001d;
		public static final int dimen_7f08001e = 0x7f08001e;
		public static final int dimen_7f08001f = 0x7f08001f;
		/**
		 * After 0x7f08001f, the values jump to 0x7f08002f and 0x7f080030, so nothing here stands
		 * for the numbers in between.
		 */
		public static final int dimen_7f08002f = 0x7f08002f;
		public static final int dimen_7f080030 = 0x7f080030;
	}

	/**
	 * Color ids carry the 0x7f06 prefix and come in two runs, 0x7f06003b to 0x7f060047 and
	 * 0x7f060097 to 0x7f0600a3. Like the other fields, each value is an identifier to be resolved,
	 * not a packed colour value.
	 */
	public static final class Color {
		public static final int color_7f06003b = 0x7f06003b;
		public static final int color_7f06003c = 0x7f06003c;
		public static final int color_7f06003d = 0x7f06003d;
		public static final int color_7f06003e = 0x7f06003e;
		public static final int color_7f06003f = 0x7f06003f;
		public static final int color_7f060040 = 0x7f060040;
		public static final int color_7f060041 = 0x7f060041;
		public static final int color_7f060042 = 0x7f060042;
		public static final int color_7f060043 = 0x7f060043;
		public static final int color_7f060044 = 0x7f060044;
		public static final int color_7f060045 = 0x7f060045;
		public static final int color_7f060046 = 0x7f060046;
		public static final int color_7f060047 = 0x7f060047;
		public static final int color_7f060097 = 0x7f060097;
		public static final int color_7f060098 = 0x7f060098;
		public static final int color_7f060099 = 0x7f060099;
		public static final int color_7f06009a = 0x7f06009a;
		public static final int color_7f06009b = 0x7f06009b;
		public static final int color_7f06009c = 0x7f06009c;
		public static final int color_7f06009d = 0x7f06009d;
		public static final int color_7f06009e = 0x7f06009e;
		public static final int color_7f06009f = 0x7f06009f;
		public static final int color_7f0600a0 = 0x7f0600a0;
		public static final int color_7f0600a1 = 0x7f0600a1;
		public static final int color_7f0600a2 = 0x7f0600a2;
		public static final int color_7f0600a3 = 0x7f0600a3;
	}

	/**
	 * Attr ids carry the 0x7f01 prefix and are the same numbers listed in the Styleable arrays.
	 * Each appears in exactly one of those arrays, so removing or renumbering one here also means
	 * changing that array and the index fields that follow it.
	 */
	public static final class Attr {
		public static final int attr_7f010046 = 0x7f010046;
		public static final int attr_7f010048 = 0x7f010048;
		public static final int attr_7f010042 = 0x7f010042;
		public static final int attr_7f010047 = 0x7f010047;
		public static final int attr_7f01004d = 0x7f01004d;
		public static final int attr_7f010049 = 0x7f010049;
		public static final int attr_7f01004a = 0x7f01004a;
		public static final int attr_7f010043 = 0x7f010043;
		public static final int attr_7f010044 = 0x7f010044;
		public static final int attr_7f01004c = 0x7f01004c;
		public static final int attr_7f010045 = 0x7f010045;
		public static final int attr_7f01004b = 0x7f01004b;
	}

	/**
	 * Animation ids carry the 0x7f04 prefix in two runs of six, 0x7f04000c to 0x7f040011 and
	 * 0x7f040020 to 0x7f040025. As elsewhere, the field name repeats the hex digits of its own
	 * value.
	 */
	public static final class Anim {
		public static final int anim_7f04000c = 0x7f04000c;
		public static final int anim_7f04000d = 0x7f04000d;
		public static final int anim_7f04000e = 0x7f04000e;
		public static final int anim_7f04000f = 0x7f04000f;
		public static final int anim_7f040010 = 0x7f040010;
		public static final int anim_7f040011 = 0x7f040011;
		public static final int anim_7f040020 = 0x7f040020;
		public static final int anim_7f040021 = 0x7f040021;
		public static final int anim_7f040022 = 0x7f040022;
		public static final int anim_7f040023 = 0x7f040023;
		public static final int anim_7f040024 = 0x7f040024;
		public static final int anim_7f040025 = 0x7f040025;
	}
}
