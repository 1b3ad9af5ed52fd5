/*
 * Builds a fixed, ordered catalogue of Substance objects when the class first initializes, then
 * offers lookups over it. A static block chains SubstanceBuilder setters for each entry and
 * appends each built result to one shared public list, so list order is insertion order.
 * findSubstance scans that list by registry name. The four block getters walk the list in the same
 * order, call get() on one per-substance field each, and pack the results into a new Block array.
 * The getters read those fields when they are called, not when the class loads.
 */
package us.bridanix.supertech.registries;

import java.util.ArrayList;

import net.minecraft.block.Block;

import us.bridanix.supertech.substance.Substance;
import us.bridanix.supertech.substance.Substance.SubstanceBuilder;

/**
 * Every member is static, so no instance is needed; the static block runs once during class
 * initialization, before any member is first read.
 */
public class ModSubstances {
    /**
     * Public and mutable, and shared by every caller: anything added or removed elsewhere changes
     * what findSubstance can return and the length and order of every getter's array. The static
     * block below leaves it holding 41 entries, in the order they are added.
     */
    public static final ArrayList<Substance> substances = new ArrayList<>();

    static {
        // Each entry follows one pattern: a SubstanceBuilder is made from a name, optional setters
        // are chained, and build() yields the Substance that add appends. Arsenic sets no shear
        // modulus and no friction coefficient, so those two are left to whatever SubstanceBuilder
        // does when they are not set.
        substances.add(new SubstanceBuilder("Arsenic")
            .setColor(11843702)
            .setDensity(5.727)
            .setThermalExpansion(5.6)
            .setSpecificHeat(328.0)
            .setThermalConductivity(50.2)
            .setElectricalResistance(333.0)
            .setYoungsModulus(8)
            .setBulkModulus(22)
            .setMeltingPoint(1089)
            .setAdvancement("supertech:crude_multiblock/basic_roaster")
            .build());

        // The order of setter calls differs between entries; here the melting point comes before
        // the bulk modulus. Antimony sets no friction coefficient and shares Arsenic's
        // basic_roaster advancement string.
        substances.add(new SubstanceBuilder("Antimony")
            .setColor(16439902)
            .setDensity(6.697)
            .setThermalExpansion(11)
            .setSpecificHeat(209.34)
            .setThermalConductivity(24.4)
            .setElectricalResistance(417.0)
            .setYoungsModulus(55)
            .setShearModulus(20)
            .setMeltingPoint(904)
            .setBulkModulus(42)
            .setAdvancement("supertech:crude_multiblock/basic_roaster")
            .build());

        // Molybdenum also omits the friction coefficient and uses the basic_roaster advancement
        // string.
        substances.add(new SubstanceBuilder("Molybdenum")
            .setColor(12235473)
            .setDensity(10.28)
            .setThermalExpansion(4.8)
            .setSpecificHeat(250.0)
            .setThermalConductivity(138.0)
            .setElectricalResistance(53.4)
            .setYoungsModulus(329)
            .setShearModulus(126)
            .setBulkModulus(230)
            .setMeltingPoint(2896)
            .setAdvancement("supertech:crude_multiblock/basic_roaster")
            .build());

        // Bismuth is the first entry tied to the advanced_processing advancement string; it omits
        // the friction coefficient.
        substances.add(new SubstanceBuilder("Bismuth")
            .setColor(15564178)
            .setDensity(9.78)
            .setThermalExpansion(13.4)
            .setSpecificHeat(125.604)
            .setThermalConductivity(7.97)
            .setElectricalResistance(1290.0)
            .setYoungsModulus(32)
            .setShearModulus(12)
            .setBulkModulus(31)
            .setMeltingPoint(544)
            .setAdvancement("supertech:advanced_processing")
            .build());

        // Cadmium calls every property setter used in this file except setToolLevel.
        substances.add(new SubstanceBuilder("Cadmium")
            .setColor(15566637)
            .setDensity(8.65)
            .setThermalExpansion(32.8)
            .setThermalConductivity(96.6)
            .setElectricalResistance(72.7)
            .setYoungsModulus(50.0)
            .setShearModulus(19)
            .setFrictionCoefficient(0.5)
            .setSpecificHeat(230.274)
            .setBulkModulus(42)
            .setMeltingPoint(594)
            .setAdvancement("supertech:advanced_processing")
            .build());

        // The color is written as a hex literal here, while earlier entries use decimal; both are
        // plain int values passed to setColor.
        substances.add(new SubstanceBuilder("Cobalt")
            .setColor(0x2828e7)
            .setDensity(8.9)
            .setThermalExpansion(13.0)
            .setThermalConductivity(100.0)
            .setElectricalResistance(62.4)
            .setYoungsModulus(209.0)
            .setShearModulus(75.0)
            .setFrictionCoefficient(0.25)
            .setSpecificHeat(420)
            .setBulkModulus(180)
            .setMeltingPoint(1768)
            .setAdvancement("supertech:crude_multiblock/basic_roaster")
            .build());

        // Mercury passes 0.0 for all three moduli and 999 as its friction coefficient; these are
        // passed to the builder exactly as written.
        substances.add(new SubstanceBuilder("Mercury")
            .setColor(7675687)
            .setDensity(13.546)
            .setSpecificHeat(125.604)
            .setElectricalResistance(961.0)
            .setThermalExpansion(60.4)
            .setShearModulus(0.0)
            .setThermalConductivity(8.3)
            .setFrictionCoefficient(999)
            .setBulkModulus(0.0)
            .setYoungsModulus(0.0)
            .setMeltingPoint(234)
            .setAdvancement("supertech:advanced_processing")
            .build());

        // Copper is one of four entries that set a tool level (2), and one of seven that set no
        // advancement string.
        substances.add(new SubstanceBuilder("Copper")
            .setColor(11825469)
            .setToolLevel(2)
            .setSpecificHeat(376.812)
            .setDensity(8.96)
            .setThermalExpansion(16.5)
            .setThermalConductivity(401.0)
            .setElectricalResistance(16.78)
            .setFrictionCoefficient(1.6)
            .setYoungsModulus(119.0)
            .setShearModulus(48.0)
            .setBulkModulus(140.0)
            .setMeltingPoint(1356)
            .build());

        // Zinc sets no tool level and no advancement string, so both are left to the builder's
        // handling of unset values.
        substances.add(new SubstanceBuilder("Zinc")
            .setColor(0xbac4cb)
            .setDensity(7.14)
            .setThermalExpansion(30.2)
            .setSpecificHeat(376.812)
            .setThermalConductivity(116.0)
            .setElectricalResistance(59.0)
            .setYoungsModulus(108.0)
            .setShearModulus(43.0)
            .setFrictionCoefficient(0.6)
            .setBulkModulus(70)
            .setMeltingPoint(693)
            .build());

        // Iron sets tool level 3 and, like Copper, no advancement string; its density is set near
        // the end of the chain rather than near the start.
        substances.add(new SubstanceBuilder("Iron")
            .setColor(13872528)
            .setToolLevel(3)
            .setSpecificHeat(460.548)
            .setThermalExpansion(11.8)
            .setThermalConductivity(80.4)
            .setFrictionCoefficient(1.1)
            .setElectricalResistance(96.1)
            .setYoungsModulus(211)
            .setShearModulus(82)
            .setBulkModulus(170)
            .setDensity(7.874)
            .setMeltingPoint(1808)
            .build());

        // Chromium sets every property except the tool level, with the advanced_processing
        // advancement string.
        substances.add(new SubstanceBuilder("Chromium")
            .setColor(1587486)
            .setDensity(7.19)
            .setThermalExpansion(4.9)
            .setThermalConductivity(93.9)
            .setElectricalResistance(125.0)
            .setYoungsModulus(279)
            .setShearModulus(115)
            .setFrictionCoefficient(0.41)
            .setSpecificHeat(460.548)
            .setBulkModulus(160)
            .setMeltingPoint(2130)
            .setAdvancement("supertech:advanced_processing")
            .build());

        // Aluminum follows the same full pattern as Chromium, including a friction coefficient and
        // the advanced_processing string.
        substances.add(new SubstanceBuilder("Aluminum")
            .setColor(14735821)
            .setDensity(2.7)
            .setThermalExpansion(23.1)
            .setThermalConductivity(237.0)
            .setElectricalResistance(28.2)
            .setYoungsModulus(70.0)
            .setShearModulus(26.0)
            .setFrictionCoefficient(1.05)
            .setSpecificHeat(921.096)
            .setBulkModulus(79)
            .setMeltingPoint(933)
            .setAdvancement("supertech:advanced_processing")
            .build());

        // Silver's advancement string sits under the crude_multiblock path. Its color literal is
        // the same value Tellurium passes below, so the two entries share a color.
        substances.add(new SubstanceBuilder("Silver")
            .setColor(0xb5b5bd)
            .setDensity(10.49)
            .setThermalExpansion(18.9)
            .setThermalConductivity(429)
            .setElectricalResistance(15.87)
            .setYoungsModulus(83.0)
            .setSpecificHeat(238.6476)
            .setFrictionCoefficient(1.4)
            .setShearModulus(30.0)
            .setBulkModulus(100)
            .setMeltingPoint(1235)
            .setAdvancement("supertech:crude_multiblock/advanced_processing")
            .build());

        // 1.0e4 is the double value 10000.0. Tellurium sets no friction coefficient.
        substances.add(new SubstanceBuilder("Tellurium")
            .setColor(0xb5b5bd)
            .setDensity(6.24)
            .setThermalExpansion(18.0)
            .setThermalConductivity(2.5)
            .setElectricalResistance(1.0e4)
            .setYoungsModulus(43)
            .setShearModulus(16)
            .setSpecificHeat(201.0)
            .setBulkModulus(65)
            .setMeltingPoint(722)
            .setAdvancement("supertech:advanced_processing")
            .build());

        // Tin sets no advancement string and no tool level.
        substances.add(new SubstanceBuilder("Tin")
            .setColor(0x726a78)
            .setDensity(7.265)
            .setThermalExpansion(22.0)
            .setThermalConductivity(66.8)
            .setElectricalResistance(115.0)
            .setYoungsModulus(50)
            .setSpecificHeat(217.7136)
            .setFrictionCoefficient(0.6)
            .setShearModulus(18.0)
            .setBulkModulus(58)
            .setMeltingPoint(505)
            .build());

        // Gold uses the basic_roaster advancement string and passes the same specific heat value
        // as Lead below.
        substances.add(new SubstanceBuilder("Gold")
            .setColor(0xccccc33)
            .setDensity(19.3)
            .setThermalExpansion(14.2)
            .setThermalConductivity(318.0)
            .setElectricalResistance(22.14)
            .setYoungsModulus(79.0)
            .setSpecificHeat(126.604)
            .setFrictionCoefficient(0.5)
            .setShearModulus(27.0)
            .setBulkModulus(180)
            .setMeltingPoint(1337)
            .setAdvancement("supertech:crude_multiblock/basic_roaster")
            .build());

        // Lead sets no advancement string; its shear modulus is given as the integer literal 6.
        substances.add(new SubstanceBuilder("Lead")
            .setColor(0x474c4d)
            .setDensity(11.34)
            .setThermalExpansion(28.9)
            .setThermalConductivity(35.3)
            .setElectricalResistance(208.0)
            .setYoungsModulus(16.0)
            .setSpecificHeat(126.604)
            .setFrictionCoefficient(0.43)
            .setShearModulus(6)
            .setBulkModulus(46)
            .setMeltingPoint(600)
            .build());

        // Here setAdvancement comes before setMeltingPoint, another sign that chain order varies
        // from entry to entry. Palladium omits the friction coefficient.
        substances.add(new SubstanceBuilder("Palladium")
            .setColor(0xced0dd)
            .setDensity(12.023)
            .setSpecificHeat(238.7476)
            .setThermalExpansion(11.8)
            .setThermalConductivity(71.8)
            .setElectricalResistance(105.4)
            .setYoungsModulus(121)
            .setShearModulus(44)
            .setBulkModulus(180)
            .setAdvancement("supertech:advanced_processing")
            .setMeltingPoint(1825)
            .build());

        // Nickel sets a friction coefficient but no advancement string.
        substances.add(new SubstanceBuilder("Nickel")
            .setColor(0xccd3d8)
            .setDensity(8.908)
            .setThermalExpansion(13.4)
            .setSpecificHeat(502.416)
            .setThermalConductivity(90.9)
            .setElectricalResistance(69.3)
            .setYoungsModulus(200)
            .setFrictionCoefficient(0.7)
            .setShearModulus(76)
            .setBulkModulus(180)
            .setMeltingPoint(1726)
            .build());

        // Osmium sets its three moduli in shear, bulk, Young's order and omits the friction
        // coefficient.
        substances.add(new SubstanceBuilder("Osmium")
            .setColor(0x9090a3)
            .setDensity(22.59)
            .setThermalExpansion(5.1)
            .setSpecificHeat(129.7906)
            .setThermalConductivity(87.6)
            .setElectricalResistance(81.2)
            .setShearModulus(222)
            .setBulkModulus(462)
            .setYoungsModulus(565)
            .setMeltingPoint(3300)
            .setAdvancement("supertech:advanced_processing")
            .build());

        // Manganese passes its electrical resistance as the integer literal 1440 and sets no
        // friction coefficient.
        substances.add(new SubstanceBuilder("Manganese")
            .setColor(0x242d36)
            .setDensity(7.21)
            .setThermalExpansion(21.7)
            .setThermalConductivity(7.81)
            .setElectricalResistance(1440)
            .setYoungsModulus(198)
            .setBulkModulus(120)
            .setShearModulus(74)
            .setSpecificHeat(477.2952)
            .setMeltingPoint(1518)
            .setAdvancement("supertech:advanced_processing")
            .build());

        // Uranium omits the friction coefficient and uses the advanced_processing string.
        substances.add(new SubstanceBuilder("Uranium")
            .setColor(0x329832)
            .setDensity(19.1)
            .setThermalExpansion(13.9)
            .setThermalConductivity(27.5)
            .setElectricalResistance(280.0)
            .setYoungsModulus(208)
            .setShearModulus(111)
            .setBulkModulus(100)
            .setSpecificHeat(177.2304)
            .setMeltingPoint(1408)
            .setAdvancement("supertech:advanced_processing")
            .build());

        // Platinum sets a friction coefficient of 1.2 along with the full set of thermal and
        // elastic values.
        substances.add(new SubstanceBuilder("Platinum")
            .setColor(0xb8b7b2)
            .setDensity(21.45)
            .setThermalExpansion(8.8)
            .setElectricalResistance(105.0)
            .setThermalConductivity(71.6)
            .setYoungsModulus(168)
            .setShearModulus(61)
            .setFrictionCoefficient(1.2)
            .setBulkModulus(230)
            .setSpecificHeat(125.604)
            .setMeltingPoint(2042)
            .setAdvancement("supertech:advanced_processing")
            .build());

        // Iridium omits the friction coefficient; its specific heat literal ends in 8 where
        // Osmium's ends in 6.
        substances.add(new SubstanceBuilder("Iridium")
            .setColor(0xe0e2dd)
            .setDensity(22.56)
            .setThermalExpansion(6.4)
            .setThermalConductivity(147.0)
            .setElectricalResistance(47.1)
            .setYoungsModulus(528)
            .setShearModulus(210)
            .setBulkModulus(320)
            .setSpecificHeat(129.7908)
            .setMeltingPoint(2720)
            .setAdvancement("supertech:advanced_processing")
            .build());

        // Titanium's build() sits on the same line as setAdvancement; the chain is the same as in
        // the other entries.
        substances.add(new SubstanceBuilder("Titanium")
            .setColor(0x323230)
            .setDensity(4.506)
            .setThermalExpansion(8.6)
            .setThermalConductivity(21.9)
            .setElectricalResistance(420)
            .setYoungsModulus(116)
            .setShearModulus(44)
            .setFrictionCoefficient(0.3)
            .setBulkModulus(110)
            .setSpecificHeat(544.2840)
            .setMeltingPoint(1945)
            .setAdvancement("supertech:advanced_processing").build());

            // Electrum starts a run of entries tied to the basic_multiblock/basic_crusher
            // advancement string.
            substances.add(new SubstanceBuilder("Electrum")
            .setColor(0x928729)
            .setDensity(14.2)
            .setElectricalResistance(24.67)
            .setThermalExpansion(20)
            .setShearModulus(35)
            .setThermalConductivity(400)
            .setFrictionCoefficient(1.1)
            .setYoungsModulus(80)
            .setBulkModulus(140)
            .setSpecificHeat(150)
            .setMeltingPoint(1305)
            .setAdvancement("supertech:basic_multiblock/basic_crusher")
            .build());

            // Brass sets an electrical resistance of 59.92 and a thermal conductivity of 109.
            substances.add(new SubstanceBuilder("Brass")
            .setColor(0xe4ad5b)
            .setDensity(8.78)
            .setElectricalResistance(59.92)
            .setThermalExpansion(20.5)
            .setShearModulus(40)
            .setMeltingPoint(1203)
            .setFrictionCoefficient(0.3)
            .setThermalConductivity(109)
            .setYoungsModulus(112)
            .setSpecificHeat(401.9328)
            .setBulkModulus(108)
            .setAdvancement("supertech:basic_multiblock/basic_crusher")
            .build());

            // Constantan sets every property except the tool level, with the basic_crusher string.
            substances.add(new SubstanceBuilder("Constantan")
            .setColor(0xe0a050)
            .setDensity(8.885)
            .setElectricalResistance(490)
            .setThermalExpansion(14.9)
            .setShearModulus(62)
            .setThermalConductivity(21.2)
            .setFrictionCoefficient(0.7)
            .setYoungsModulus(162)
            .setBulkModulus(130)
            .setSpecificHeat(390)
            .setMeltingPoint(1493)
            .setAdvancement("supertech:basic_multiblock/basic_crusher")
            .build());

            // Bronze sets tool level 4, so it is the third of the four entries that call
            // setToolLevel.
            substances.add(new SubstanceBuilder("Bronze")
            .setColor(0xe69e2f)
            .setToolLevel(4)
            .setDensity(8.73)
            .setElectricalResistance(111.86)
            .setThermalExpansion(18.2)
            .setShearModulus(44)
            .setSpecificHeat(435)
            .setFrictionCoefficient(0.22)
            .setThermalConductivity(26)
            .setYoungsModulus(107)
            .setBulkModulus(112)
            .setMeltingPoint(1183)
            .setAdvancement("supertech:basic_multiblock/basic_crusher")
            .build());

            // Steel sets tool level 5, the highest passed in this file, and is the first entry
            // using the alloys advancement string.
            substances.add(new SubstanceBuilder("Steel")
            .setColor(0xdfdfdf)
            .setToolLevel(5)
            .setDensity(7.9)
            .setElectricalResistance(169)
            .setThermalExpansion(72)
            .setShearModulus(79)
            .setThermalConductivity(50.2)
            .setFrictionCoefficient(0.5)
            .setBulkModulus(139)
            .setYoungsModulus(200)
            .setSpecificHeat(510.7896)
            .setMeltingPoint(1783)
            .setAdvancement("supertech:alloys")
            .build());

            // Mithril sets no specific heat; that property is left to the builder. It uses the
            // mythical_alloys string.
            substances.add(new SubstanceBuilder("Mithril")
            .setColor(0xaebbdb)
            .setDensity(3)
            .setElectricalResistance(14.3)
            .setThermalExpansion(20)
            .setShearModulus(200)
            .setThermalConductivity(521)
            .setFrictionCoefficient(0.01)
            .setBulkModulus(400)
            .setYoungsModulus(387)
            .setMeltingPoint(1974)
            .setAdvancement("supertech:mythical_alloys")
            .build());

            // The e-notation literals are double values: 1e3 is 1000.0 and 25e3 is 25000.0.
            // Because setMeltingPoint accepts 25e3, it takes a double-compatible parameter.
            // Adamantine also sets no specific heat.
            substances.add(new SubstanceBuilder("Adamantine")
            .setColor(0xb30000)
            .setDensity(24)
            .setElectricalResistance(400)
            .setThermalExpansion(1)
            .setShearModulus(1e3)
            .setThermalConductivity(50)
            .setFrictionCoefficient(3.6)
            .setBulkModulus(1e3)
            .setYoungsModulus(1e3)
            .setMeltingPoint(25e3)
            .setAdvancement("supertech:mythical_alloys")
            .build());

            // AluBrass sets a friction coefficient of 0.223 and uses the alloys advancement
            // string.
            substances.add(new SubstanceBuilder("AluBrass")
            .setColor(0xcaa585)
            .setDensity(7.78)
            .setElectricalResistance(115)
            .setThermalExpansion(17.8)
            .setShearModulus(30)
            .setThermalConductivity(65)
            .setFrictionCoefficient(0.223)
            .setYoungsModulus(120)
            .setBulkModulus(70)
            .setSpecificHeat(380)
            .setMeltingPoint(1300)
            .setAdvancement("supertech:alloys")
            .build());

            // Invar sets no friction coefficient and ties to the basic_crusher string.
            substances.add(new SubstanceBuilder("Invar")
            .setColor(0xd0c0b3)
            .setDensity(8.1)
            .setElectricalResistance(80)
            .setThermalExpansion(7.3)
            .setShearModulus(326)
            .setThermalConductivity(13)
            .setBulkModulus(109)
            .setYoungsModulus(141)
            .setSpecificHeat(512.5)
            .setMeltingPoint(1963)
            .setAdvancement("supertech:basic_multiblock/basic_crusher")
            .build());

            // Nichrome passes the same specific heat value as Iron and Chromium, and omits the
            // friction coefficient.
            substances.add(new SubstanceBuilder("Nichrome")
            .setColor(0x858f80)
            .setDensity(8.4)
            .setElectricalResistance(125)
            .setThermalExpansion(14)
            .setShearModulus(100)
            .setThermalConductivity(11.3)
            .setBulkModulus(160)
            .setYoungsModulus(200)
            .setSpecificHeat(460.548)
            .setMeltingPoint(1673)
            .setAdvancement("supertech:basic_multiblock/basic_crusher")
            .build());

            // 7.2e3 is the double value 7200.0. StainlessSteel uses the alloys advancement string.
            substances.add(new SubstanceBuilder("StainlessSteel")
            .setColor(0xe0dfdb)
            .setDensity(8.0)
            .setElectricalResistance(7.2e3)
            .setThermalExpansion(17.3)
            .setShearModulus(86)
            .setSpecificHeat(480.618)
            .setFrictionCoefficient(0.5)
            .setThermalConductivity(16.2)
            .setYoungsModulus(198)
            .setBulkModulus(143)
            .setMeltingPoint(1733)
            .setAdvancement("supertech:alloys")
            .build());

            // Thorium's chain begins with setBulkModulus rather than setColor; it omits the
            // friction coefficient.
            substances.add(new SubstanceBuilder("Thorium")
            .setBulkModulus(54)
            .setColor(13882323)
            .setDensity(11.7)
            .setElectricalResistance(157)
            .setShearModulus(31)
            .setThermalConductivity(54)
            .setSpecificHeat(125.604)
            .setThermalExpansion(11)
            .setYoungsModulus(79)
            .setMeltingPoint(2028)
            .setAdvancement("supertech:advanced_processing")
            .build());

            // Lithium sets no friction coefficient. Its specific heat, 3558.78, is the largest
            // value passed to that setter in this file.
            substances.add(new SubstanceBuilder("Lithium")
            .setBulkModulus(11)
            .setColor(13882304)
            .setDensity(0.534)
            .setElectricalResistance(92.8)
            .setShearModulus(4.0)
            .setThermalConductivity(84.8)
            .setSpecificHeat(3558.78)
            .setThermalExpansion(46)
            .setYoungsModulus(5.0)
            .setMeltingPoint(454)
            .setAdvancement("supertech:advanced_processing")
            .build());

            // Boron sets the fewest properties of any entry: no moduli and no friction
            // coefficient. 1.0e6 is 1000000.0 and 1.020e3 is 1020.0.
            substances.add(new SubstanceBuilder("Boron")
            .setColor(0xbc8f8)
            .setDensity(2.37)
            .setElectricalResistance(1.0e6)
            .setThermalConductivity(27.4)
            .setThermalExpansion(6.0)
            .setSpecificHeat(1.020e3)
            .setMeltingPoint(2365)
            .setAdvancement("supertech:advanced_processing")
            .build());

            // Magnesium sets every property except the tool level, with the advanced_processing
            // string.
            substances.add(new SubstanceBuilder("Magnesium")
            .setBulkModulus(35.0)
            .setColor(13882341)
            .setDensity(1.738)
            .setElectricalResistance(43.9)
            .setShearModulus(17.0)
            .setThermalConductivity(156.0)
            .setSpecificHeat(1046.7)
            .setFrictionCoefficient(0.6)
            .setThermalExpansion(24.8)
            .setYoungsModulus(45.0)
            .setMeltingPoint(922)
            .setAdvancement("supertech:advanced_processing")
            .build());

            // As the last entry added, Wooden supplies the final element of every getter's array.
            // 27.8e-3 is 0.0278 and 12.3e-3 is 0.0123. It sets no advancement string.
            substances.add(new SubstanceBuilder("Wooden")
            .setBulkModulus(27.8e-3)
            .setColor(0xffbe52)
            .setDensity(0.74)
            .setElectricalResistance(29)
            .setShearModulus(12.3e-3)
            .setThermalConductivity(0.17)
            .setSpecificHeat(2380.0)
            .setFrictionCoefficient(0.62)
            .setThermalExpansion(6.94)
            .setYoungsModulus(12.5)
            .setMeltingPoint(999999)
            .build());
    }

    /**
     * Linear scan in list order, so if two entries share a registry name, the earlier one is
     * returned. The test is getRegistryName().equals(substance), so the argument must equal that
     * value exactly. A null argument can never match under the equals contract, so it yields null.
     * How the registry name relates to the builder's name argument is decided in Substance.
     */
    public static Substance findSubstance(String substance) {
        for(Substance s : substances) {
            if(s.getRegistryName().equals(substance)) {
                return s;
            }
        }
        // Reached when nothing matched, including when the list is empty; callers get null rather
        // than an exception and must check for it.
        return null;
    }

    /**
     * Makes a new list and array on every call, one element per substance in list order, so
     * element i comes from substances.get(i); with the 41 entries from the static block the array
     * has length 41. Changing the returned array does not touch the shared list.
     */
    public static Block[] getFluidPipes() {
        ArrayList<Block> pipes = new ArrayList<>();
        for (Substance s : substances) {
            // get() is evaluated here, at call time, so the element is whatever the fluidPipe
            // field yields at the moment of the call.
            pipes.add(s.fluidPipe.get());
        }

        // toArray with a zero-length prototype allocates a Block array sized exactly to the list;
        // an empty list gives an empty array.
        return pipes.toArray(new Block[0]);
    }

    /**
     * Same walk as getFluidPipes but reads the mechanicalPipe field, so the two arrays line up
     * index for index by substance.
     */
    public static Block[] getMechanicalPipes() {
        ArrayList<Block> pipes = new ArrayList<>();
        for (Substance s : substances) {
            pipes.add(s.mechanicalPipe.get());
        }

        return pipes.toArray(new Block[0]);
    }

    /**
     * Same pattern again over the itemRail field; element order matches the other getters, with
     * Arsenic first and Wooden last.
     */
    public static Block[] getItemRails() {
        ArrayList<Block> rails = new ArrayList<>();
        for (Substance s : substances) {
            rails.add(s.itemRail.get());
        }

        return rails.toArray(new Block[0]);
    }

    /**
     * Last of the four parallel getters, reading the crate field; each call calls get() once per
     * substance and builds a fresh array.
     */
    public static Block[] getCrates() {
        ArrayList<Block> crates = new ArrayList<>();
        for (Substance s : substances) {
            crates.add(s.crate.get());
        }

        return crates.toArray(new Block[0]);
    }
}
