/*
 * Holds the properties of one chemical element, built from a JSON record by fromJson and exposed
 * as public fields. fromJson fills the fields in a fixed order: the series code through
 * setChemicalSeries, then numbers (a missing number stays NaN, as the constructor sets it), then
 * localized text picked from nested objects by the preferred language key, and last the table
 * position through computePosition. The formatting methods turn stored numbers into text, giving
 * "_" or "-" for a missing value. The series code chooses both a color value and a localized
 * category name.
 */
package app.chemistry;

import android.content.Context;
import android.util.Log;

import app.core.Wrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChemicalElement {

    public final int atomicNumber;
    public final String atomicNumberText;
    public String elementSymbol;
    public String latinName;
    public String designation;

    public int groupNumber;
    public int periodNumber;
    public int blockNumber;

    public String classification;
    public String countryWhereDiscovered;
    public String shortDescription;

    /**
     * Set only by setChemicalSeries: 1 to 10 for a recognised series name, 0 otherwise;
     * getCategoryColorRes and getCategoryName switch on it.
     */
    public int seriesCode;
    public String isotopicComposition;
    public String note;

    public int yearOfDiscovery;
    public String yearOfDiscoveryDisplay;
    public ElementImage[] discoverers;

    public boolean anisotopic;
    public boolean natural;
    public boolean radioactive;
    public boolean pure;
    public boolean ferromagnetic;
    public boolean metal;
    public boolean lightMetal;
    public boolean heavyMetal;
    public boolean nobleMetal;
    public boolean lifeProcess;
    public boolean synthetic;
    public boolean isotopicElement;

    /**
     * Set by fromJson from aggregateStateKey: 1 solid, 2 liquid, 3 gaseous, 0 anything else, the
     * same scale aggregateStateAt returns.
     */
    public int aggregateStateCode;
    public String aggregateState;
    public String mineralHardness;

    public double relativeAtomicMass;
    public String relativeAtomicMassText;
    public double atomicRadius;
    public String atomicRadiusUnit;
    public double meltingPoint;
    public String meltingPointUnit;
    public double boilingPoint;
    public String boilingPointUnit;

    public double electroNegativity;
    public double electroNegativityPauling;
    public double density;
    public String densityUnit;
    public String oxidationStates;
    public String electronConfiguration;
    public String electronConfigurationHtml;
    public double ionizationEnergy;

    public String structureType;
    public String groundState;
    public String groundStateHtml;
    public String halfLifeHtml;

    public int subshellIndex;
    public String standardPotential;
    public String standardPotentialHtml;
    public String pictureName;

    /**
     * Raw text from JSON; the parsed number goes to percentageMassEarthCoreValue only when this
     * text is non-empty.
     */
    public String percentageMassEarthCore;
    public String percentageMassEarthCoreHtml;
    public double percentageMassEarthCoreValue;

    public int earthMantlePosition;
    public int state;
    /** Joined classification text, filled on first use by ElementProperty. */
    public String label;
    /** Which of the discoverers' portraits the table shows now; -1 = none. */
    public int discovererIndex;

    /**
     * The codes are not given in the order of the tests (nonmetals 1, inert gases 2, alkali metals
     * 3), so getCategoryColorRes and getCategoryName must follow these numbers, not the test
     * order. The full-word test is case-sensitive, and a null name throws. Example: "tm"
     * upper-cases to "TM" and gives 8; "" matches nothing and gives 0.
     */
    public final void setChemicalSeries(String name) {
        // The first matching test wins, so the order of these checks decides the code. An
        // abbreviation matches only the whole name, in any case; a full word may stand anywhere.
        if (name.toUpperCase().equals("NM") || name.contains("nonmetals"))
            seriesCode = 1;
        else if (name.toUpperCase().equals("AM") || name.contains("alkali-metals"))
            seriesCode = 3;
        else if (name.toUpperCase().equals("AEM") || name.contains("alkaline-earth-metals"))
            seriesCode = 4;
        else if (name.toUpperCase().equals("TM") || name.contains("transition-metals"))
            seriesCode = 8;
        else if (name.toUpperCase().equals("SM") || name.contains("semimetallics"))
            seriesCode = 5;
        else if (name.toUpperCase().equals("OM") || name.contains("other-metals"))
            seriesCode = 7;
        else if (name.toUpperCase().equals("H") || name.contains("halogens"))
            seriesCode = 6;
        else if (name.toUpperCase().equals("IG") || name.contains("inert-gases"))
            seriesCode = 2;
        else if (name.toUpperCase().equals("L") || name.contains("lanthanides"))
            seriesCode = 9;
        else if (name.toUpperCase().equals("A") || name.contains("actinides"))
            seriesCode = 10;
        else {
            // Code 0 still gets its own value from getCategoryColorRes, but getCategoryName
            // returns "" for it.
            seriesCode = 0;
            Log.e(ChemicalElement.class.getName(), "Unknown chemicalSeries: " + name);
        }

    }

    /**
     * NaN marks a number as absent; aggregateStateAt and the format methods test for it, and
     * fromJson leaves NaN in place whenever a key is missing.
     */
    public ChemicalElement(int atomicNumber) {
        this.seriesCode = 0;
        this.relativeAtomicMass = Double.NaN;
        this.atomicRadius = Double.NaN;
        this.meltingPoint = Double.NaN;
        this.boilingPoint = Double.NaN;
        this.electroNegativity = Double.NaN;
        this.ionizationEnergy = Double.NaN;
        this.state = 0;
        this.densityUnit = "";
        this.electronConfiguration = "";
        this.oxidationStates = "";
        this.percentageMassEarthCoreValue = Double.NaN;
        this.atomicNumber = atomicNumber;
        this.atomicNumberText = (this.atomicNumber + "");
    }

    /**
     * temperature is compared directly with boilingPoint and meltingPoint, so it must be in their
     * unit. Boiling is tested first, so it wins even when meltingPoint is unknown. Example with
     * melting 273.15 and boiling 373.15: 400 gives 3, 300 gives 2, 200 gives 1. With both unknown
     * the result is 0; with only boilingPoint known, a temperature below it also gives 0.
     */
    public final int aggregateStateAt(int temperature) {
        if (!Double.isNaN(this.boilingPoint) && (temperature >= this.boilingPoint)) {
            return 3;
        }
        if (!Double.isNaN(this.meltingPoint)) {
            return temperature >= this.meltingPoint ? 2 : 1;
        }
        return 0;
    }

    public final void requirePicture() {
    }

    /**
     * Needs groupNumber and periodNumber set first, as fromJson does. The atomic-number range is
     * tested before period and group. Examples: 118 gives block 6 and index 17; period 6 group 3
     * at number 57 gives block 7 and index 3; period 7 group 3 at number 89 gives block 8 and
     * index 3; period 2 group 14 gives block 1 and index 13. Missing group and period (-1) give -2
     * for both.
     */
    public final void computePosition() {
        if ((this.atomicNumber >= 113) && (this.atomicNumber < 350)) {
            this.blockNumber = 6;
            this.subshellIndex = (this.atomicNumber - 101);
        } else if (((this.periodNumber == 6) || (this.periodNumber == 7)) && (this.groupNumber == 3)) {
            this.blockNumber = (this.periodNumber + 1);
            if (this.periodNumber == 6) {
                this.subshellIndex = (this.atomicNumber - 54);
            } else {
                this.subshellIndex = (this.atomicNumber - 86);
            }
        } else {
            this.blockNumber = (this.periodNumber - 1);
            this.subshellIndex = (this.groupNumber - 1);
        }
    }

    /**
     * Static so that fromJson can fill relativeAtomicMassText from the model it is building. A
     * whole value is printed as a rounded integer, so 12.0 gives "12"; a fractional one goes to
     * Wrapper.formatNumber with the locale; NaN gives "_".
     */
    public static String formatRelativeAtomicMass(ChemicalElement e, Locale locale) {
        if (!Double.isNaN(e.relativeAtomicMass)) {
            return e.relativeAtomicMass % 1.0D != 0.0D ? Wrapper.formatNumber(locale, e.relativeAtomicMass) : String.valueOf(Math.round(e.relativeAtomicMass));
        }
        return "_";
    }

    /**
     * relativeAtomicMassText must already be set, as fromJson does, or a fractional mass throws
     * here. A whole or missing mass is handled like formatRelativeAtomicMass; stored text longer
     * than five characters, such as "15.9994", is formatted again with three decimals, while
     * shorter text is returned as is.
     */
    public final String formatAtomicMass(Locale locale) {
        if (Double.isNaN(this.relativeAtomicMass)) {
            return "_";
        }
        if (this.relativeAtomicMass % 1.0D == 0.0D) {
            return String.valueOf(Math.round(this.relativeAtomicMass));
        }
        if (this.relativeAtomicMassText.length() > 5) {
            return Wrapper.formatNumberWithPattern(locale, this.relativeAtomicMass, "%.3f");
        }
        return this.relativeAtomicMassText;
    }

    public final String formatIonizationEnergy(Locale locale) {
        // NaN carries through the multiplication, so a missing ionization energy gives "-" instead
        // of a number.
        double kj = this.ionizationEnergy * 96.48530578613281D;
        return !Double.isNaN(kj) ? Wrapper.formatNumberWithPattern(locale, kj, "%.3f") + " kj/mol" : "-";
    }

    /**
     * Each series code from 0 to 10 maps to its own fixed int; any other code gives -1.
     */
    public final int getCategoryColorRes() {
        int categoryColorRes;
        switch (this.seriesCode) {
            case 0:
                categoryColorRes = 2131034199;
                break;
            case 1:
                categoryColorRes = 2131034272;
                break;
            case 2:
                categoryColorRes = 2131034271;
                break;
            case 3:
                categoryColorRes = 2131034140;
                break;
            case 4:
                categoryColorRes = 2131034141;
                break;
            case 5:
                categoryColorRes = 2131034269;
                break;
            case 6:
                categoryColorRes = 2131034235;
                break;
            case 7:
                categoryColorRes = 2131034276;
                break;
            case 8:
                categoryColorRes = 2131034309;
                break;
            case 9:
                categoryColorRes = 2131034241;
                break;
            case 10:
                categoryColorRes = 2131034139;
                break;
            default:
                categoryColorRes = -1;
                break;
        }
        return categoryColorRes;
    }

    /**
     * The ints are string resource ids passed to Context.getString; code 0 and any code outside 1
     * to 10 give "".
     */
    public final String getCategoryName(Context context) {
        String str;
        switch (this.seriesCode) {
            case 1:
                str = context.getString(2131493058);
                break;
            case 2:
                str = context.getString(2131493019);
                break;
            case 3:
                str = context.getString(2131492897);
                break;
            case 4:
                str = context.getString(2131492898);
                break;
            case 5:
                str = context.getString(2131493090);
                break;
            case 6:
                str = context.getString(2131493017);
                break;
            case 7:
                str = context.getString(2131493062);
                break;
            case 8:
                str = context.getString(2131493116);
                break;
            case 9:
                str = context.getString(2131493029);
                break;
            case 10:
                str = context.getString(2131492892);
                break;
            default:
                str = "";
                break;
        }
        return str;
    }

    /**
     * Returns null when json is null, when atomicNumber is missing, or when parsing throws
     * IllegalArgumentException or JSONException; a non-numeric number string raises
     * NumberFormatException, which is an IllegalArgumentException and so ends the same way.
     */
    public static ChemicalElement fromJson(JSONObject json, String preferredLanguage, Locale locale) {
        if (json == null) return null;

        ChemicalElement model;
        try{
            // -1 is the sentinel for a missing key, so a record that states atomicNumber -1 is
            // also rejected.
            int number = json.optInt("atomicNumber", -1);
            if(number == -1) return null;

            model = new ChemicalElement(number);
            model.elementSymbol = json.optString("elementSymbol", "");
            model.latinName = json.optString("latinName", "");

            // Localized text sits in nested objects keyed by language; optString gives "" when
            // preferredLanguage is not a key.
            model.designation = json.optJSONObject("designation").optString(preferredLanguage);
            model.classification = json.optJSONObject("classification").optString(preferredLanguage);
            json.optString("classificationKey", null);
            // A missing series becomes "", which setChemicalSeries turns into code 0 and logs.
            model.setChemicalSeries(json.optString("chemicalSeries", ""));
            model.groupNumber = json.optInt("group", -1);
            model.periodNumber = json.optInt("period", -1);


            JSONObject isotopicComposition = json.optJSONObject("isotopicComposition");
            if (isotopicComposition != null) {
                List<String> isotopes = new ArrayList<>();
                // The JSON object's key order is not fixed, so the names are collected here and
                // sorted below.
                for (int i = 0; i < isotopicComposition.length(); i++)
                    isotopes.add(isotopicComposition.names().getString(i));

                // The names are ordered by their mass number before joining. The text becomes
                // "name: value%" lines with no newline after the last line.
                Collections.sort(isotopes, Comparator.comparingInt((String name) -> Integer.parseInt("0" + name.replaceAll("\\D", ""))).thenComparing(Comparator.naturalOrder()));
                model.isotopicComposition = "";
                for (int i = 0; i < isotopes.size(); i++) {
                    model.isotopicComposition += isotopes.get(i) + ": " + isotopicComposition.get(isotopes.get(i)) + "%";
                    // isotopicComposition.length() equals isotopes.size(), so only the last entry
                    // gets no newline.
                    if (i + 1 != isotopicComposition.length()) model.isotopicComposition += "\n";
                }
                isotopicComposition.length();
            }

            model.anisotopic = json.optBoolean("anisotopicElement", false);
            // Inverted, so a record without the artificialElement flag counts as natural.
            model.natural = !json.optBoolean("artificialElement", false);
            model.radioactive = json.optBoolean("radioactiveElement", false);

            String aggregateStateKey = json.optString("aggregateStateKey");
            if (aggregateStateKey.compareTo("gaseous") == 0) model.aggregateStateCode = 3;
            else if (aggregateStateKey.compareTo("solid") == 0) model.aggregateStateCode = 1;
            else if (aggregateStateKey.compareTo("liquid") == 0) model.aggregateStateCode = 2;
            else model.aggregateStateCode = 0;

            model.aggregateState = json.optJSONObject("aggregateState").optString(preferredLanguage);
            // The pattern drops ".0" after a digit: "6.0" becomes "6" and "5.0-6.0" becomes "5-6",
            // while "5.5" stays as it is.
            model.mineralHardness = json.optJSONObject("mineralHardness").optString(preferredLanguage, "")
                    .replaceAll("([0-9]{1})\\.0", "$1");

            // getString throws when the key is missing, so a record without pictureElement makes
            // fromJson return null.
            model.pictureName = json.getString("pictureElement");
            model.percentageMassEarthCore = json.optString("percentageMassEarthCore");
            model.percentageMassEarthCoreHtml = json.optString("percentageMassEarthCoreHtml", "");
            // Text that is not a number throws NumberFormatException here, and the whole record is
            // rejected.
            if (model.percentageMassEarthCore.length() != 0)
                model.percentageMassEarthCoreValue = Double.parseDouble(model.percentageMassEarthCore);
            // A missing position gets Integer.MAX_VALUE instead of 0.
            model.earthMantlePosition = json.optInt("positionMassEarthMantle", Integer.MAX_VALUE);
            model.relativeAtomicMass = json.optDouble("relativeAtomicMass", Double.NaN);
            // Must come after relativeAtomicMass is read, because the formatter uses that value.
            model.relativeAtomicMassText = formatRelativeAtomicMass(model, locale);
            json.optJSONObject("relativeAtomicMassComment").optString(preferredLanguage);

            model.atomicRadius = json.optDouble("atomicRadius", Double.NaN);
            model.atomicRadiusUnit = json.optString("atomicRadiusUnit", "");
            // A missing or non-numeric melting point throws, the exception is dropped, and the
            // field keeps the NaN from the constructor; the boiling point below is read the same
            // way.
            try {model.meltingPoint = json.getDouble("meltingPoint");} catch (JSONException ignored) {}
            model.meltingPointUnit = json.optString("meltingPointUnit", "");
            json.optJSONObject("meltingPointComment").optString(preferredLanguage);
            try {model.boilingPoint = json.getDouble("boilingPoint");} catch (JSONException e) {e.getStackTrace();}
            model.boilingPointUnit = json.optString("boilingPointUnit", "");
            json.optJSONObject("boilingPointComment").optString(preferredLanguage);
            model.electroNegativity = json.optDouble("electroNegativity", Double.NaN);
            model.electroNegativityPauling = json.optDouble("electroNegativityPauling", Double.NaN);
            JSONObject electroNegativityComment = json.optJSONObject("electroNegativityComment");
            if (electroNegativityComment != null) {
                electroNegativityComment.optString(preferredLanguage);
            }

            // halfLifeHtml stays null when there is no halfLife object, and becomes "" when it has
            // no array for the language. Entries are joined with "<br />\n", so ["a", "b"] gives
            // "a<br />\nb".
            JSONObject halfLife = json.optJSONObject("halfLife");
            if (halfLife != null) {
                JSONArray halfLifeEntries = halfLife.optJSONArray(preferredLanguage);
                model.halfLifeHtml = "";
                if (halfLifeEntries != null) {
                    for (int i = 0; i < halfLifeEntries.length(); i++) {
                        model.halfLifeHtml += halfLifeEntries.getString(i);
                        if (i + 1 != halfLifeEntries.length()) model.halfLifeHtml += "<br />\n";
                    }
                }
            }
            model.standardPotential = json.optString("standardPotential", "");
            model.standardPotentialHtml = json.optString("standardPotentialHtml", "");
            model.structureType = json.optJSONObject("structureType").optString(preferredLanguage);
            model.oxidationStates = json.optString("oxidationStates", "");
            model.electronConfiguration = json.optString("electronConfiguration", "");
            model.electronConfigurationHtml = json.optString("electronConfigurationHtml", "");
            model.groundState = json.optString("groundState", "");
            model.groundStateHtml = json.optString("groundStateHtml", "");
            model.ionizationEnergy = json.optDouble("ionizationEnergy", Double.NaN);
            model.density = json.optDouble("density", Double.NaN);
            model.densityUnit = json.optString("densityUnit", "");
            // Rewrites "cm3" as HTML superscript, for example "g/cm3" becomes
            // "g/cm<sup><small>3</small></sup>".
            if (model.densityUnit.contains("cm3")) {
                model.densityUnit = model.densityUnit.replace("cm3", "cm<sup><small>3</small></sup>");
            }
            // A missing year gets Integer.MIN_VALUE; the display text is read on its own and is ""
            // when missing.
            model.yearOfDiscovery = json.optInt("yearOfDiscovery", Integer.MIN_VALUE);
            model.yearOfDiscoveryDisplay = json.optString("yearOfDiscoveryDisplay");

            JSONObject discovererInfo = json.optJSONObject("discovererInfo");
            if (discovererInfo != null) {
                JSONArray array = discovererInfo.optJSONArray(preferredLanguage);
                if (array != null) {
                    List<ElementImage> res = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject discoverer = array.getJSONObject(i);
                        ElementImage image = new ElementImage();
                        image.name = discoverer.optString("name");
                        image.alias = discoverer.optString("info");
                        // Dashes go first, then ".jpg", then slashes turn into underscores, so
                        // "portraits/x-y.jpg" becomes "portraits_xy".
                        image.drawableName = discoverer.optString("imageName")
                                .replace("-", "").replace(".jpg", "").replace("/", "_");
                        res.add(image);
                    }
                    // discoverers stays null when there is no discovererInfo or no array for the
                    // language.
                    model.discoverers = res.toArray(new ElementImage[res.size()]);
                }
            }

            model.countryWhereDiscovered = json.optJSONObject("countryWhereDiscovered").optString(preferredLanguage);
            json.optJSONObject("merckInside").optString(preferredLanguage);
            json.optJSONObject("merckProducts").optString(preferredLanguage);
            model.shortDescription = json.optJSONObject("shortDescription").optString(preferredLanguage);

            if(json.optJSONObject("superlative") != null)
                json.optJSONObject("superlative").optString(preferredLanguage);
            json.optJSONObject("useInDailyLife").optString(preferredLanguage);
            model.synthetic = json.optBoolean("syntheticElement", false);
            model.isotopicElement = json.optBoolean("isotopicElement", false);
            model.lifeProcess = json.optBoolean("lifeProcessElement", false);
            model.pure = json.optBoolean("pureElement", false);
            model.ferromagnetic = json.optBoolean("ferromagneticElement", false);
            model.metal = json.optBoolean("metalElement", false);
            model.lightMetal = json.optBoolean("lightMetalElement", false);
            model.heavyMetal = json.optBoolean("heavyMetalElement", false);
            model.nobleMetal = json.optBoolean("nobleMetalElement", false);
            // Runs last because it reads the group and period set above.
            model.computePosition();
            model.requirePicture();
            return model;
        } catch (IllegalArgumentException | JSONException error) {

        }
        return null;
    }

    @Override
    public final String toString() {
        // Gives text like "Fe - Iron", using the localized designation.
        return this.elementSymbol + " - " + this.designation;
    }
}
