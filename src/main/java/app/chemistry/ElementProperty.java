/*
 * Lists the properties shown for a chemical element and turns each one into display text for a
 * given element. Each constant carries an integer id that getLabelResId returns, with alternate
 * ids for four of them. formatValue reads the matching field of a ChemicalElement and returns "-"
 * when the value is missing. Missing numbers are marked by NaN, missing texts by null or empty
 * strings, and a missing earth-mantle position by Integer.MAX_VALUE. Numbers are formatted for the
 * locale from getLocale, and some values go through Html.fromHtml, so the result is a String or a
 * Spanned.
 */
package app.chemistry;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;

import com.misalia.pte.PSEApplication;

import app.settings.AppSettings;

import app.core.Wrapper;

import java.util.ArrayList;
import java.util.Locale;

public enum ElementProperty {
   Designation(2131492936),
   Classification(2131492927),
   GroupPeriod(2131493015),
   RelativeAtomicMass(2131493084),
   Classification2(2131492928),
   MeltingPoint(2131493035),
   BoilingPoint(2131492913),
   AggregateState(2131492893),
   Density(2131492978),
   MineralHardness(2131493039),
   OxidationStates(2131493063),
   ElectronegativityAllredRochow(2131493113),
   ElectronegativityPauling(2131493114),
   CrystalStructureTypes(2131493104),
   AtomicRadius(2131492906),
   ElectronConfiguration(2131492986),
   BasicState(2131492910),
   IonizationEnergy(2131493022),
   PercentageMass(2131493064),
   PositionMass(2131492942),
   IsotopicComposition(2131493024),
   StandardPotential(2131493101),
   HalfLifeTime(2131493016),
   YearOfDiscovery(2131493128),
   CountryOfDiscovery(2131492977),
   Discoverer(2131492983);

   /**
    * The id each constant is built with; getLabelResId returns it for all constants except the
    * four it remaps.
    */
   public final int resId;

   private ElementProperty(int resId) {
      this.resId = resId;
   }

   /**
    * Uses the app's language settings when an activity is given and they exist; with a null
    * activity or no settings it falls back to the device default locale.
    */
   public static Locale getLocale(Activity activity) {
      AppSettings appSettings = activity != null ? PSEApplication.getLanguageSettingsFrom(activity) : null;
      return appSettings != null ? appSettings.getLocales().getLocale() : Locale.getDefault();
   }

   /**
    * When useDefault is false, MeltingPoint, BoilingPoint, AggregateState and Density get
    * alternate labels.
    * Every other property keeps resId.
    */
   public final int getLabelResId(boolean useDefault) {
      if (!useDefault) {
         switch(this) {
            case MeltingPoint:
               return 2131492940;
            case BoilingPoint:
               return 2131492933;
            case AggregateState:
               return 2131492896;
            case Density:
               return 2131492935;
         }
      }

      return this.resId;
   }

   /**
    * A null element always yields "-". isMetric only affects MeltingPoint and BoilingPoint, and
    * pattern is used only by those two and by AtomicRadius. Several cases call getLocale, which
    * accepts a null activity. Classification2 and YearOfDiscovery use the activity for strings.
    */
   public final CharSequence formatValue(ChemicalElement element, boolean isMetric, Activity activity, String pattern) {
      if (element != null) {
         switch (this) {
            case Designation:
               return element.designation + " - " + element.latinName;
            case Classification:
               return element.classification;
            case GroupPeriod:
               return element.groupNumber + ", " + element.periodNumber;
            case RelativeAtomicMass:
               // The stored preformatted text is returned rather than the double, so the locale is
               // not applied here.
               if (!Double.isNaN(element.relativeAtomicMass)) {
                  return element.relativeAtomicMassText;
               }

               return "-";
            case Classification2:
               // The label is built once and stored on the element, so later calls reuse it even
               // if the language changes. When no flag is set, the cached result is an empty
               // string, not "-". This first build calls activity.getString, so it needs an
               // activity.
               if (element.label == null) {
                  String label = "";
                  if (element.natural) {
                     label = label + activity.getString(2131493050);
                  }

                  if (element.synthetic) {
                     // A newline is added only between entries. For example, natural and
                     // radioactive give two lines, with no leading or trailing break.
                     if (label.length() > 0) {
                        label = label + "\n";
                     }

                     label = label + activity.getString(2131493106);
                  }

                  if (element.radioactive) {
                     if (label.length() > 0) {
                        label = label + "\n";
                     }

                     label = label + activity.getString(2131493080);
                  }

                  if (element.anisotopic) {
                     if (label.length() > 0) {
                        label = label + "\n";
                     }

                     label = label + activity.getString(2131492901);
                  }

                  element.label = label;
               }

               return element.label;
            case MeltingPoint:
               if (!Double.isNaN(element.meltingPoint)) {
                  // In imperial mode the stored value is treated as Celsius and converted as value
                  // × 1.8 + 32. For example, 100 becomes 212, shown with a fixed "°F" instead of
                  // the stored unit.
                  String unit = isMetric ? element.meltingPointUnit : "°F";
                  double value = isMetric ? element.meltingPoint : element.meltingPoint * 1.8D + 32.0D;
                  return Wrapper.formatNumberWithPattern(getLocale(activity), value, pattern) + " " + unit;
               }

               return "-";
            case BoilingPoint:
               if (!Double.isNaN(element.boilingPoint)) {
                  String unit = isMetric ? element.boilingPointUnit : "°F";
                  double value = isMetric ? element.boilingPoint : element.boilingPoint * 1.8D + 32.0D;
                  return Wrapper.formatNumberWithPattern(getLocale(activity), value, pattern) + " " + unit;
               }

               return "-";
            case AggregateState:
               return element.aggregateState;
            case Density:
               if (!Double.isNaN(element.density)) {
                  // The unit goes through Html.fromHtml together with the number, so markup in
                  // densityUnit is rendered. Density ignores both pattern and isMetric.
                  return Html.fromHtml(Wrapper.formatNumber(getLocale(activity), element.density) + " " + element.densityUnit);
               }

               return "-";
            case MineralHardness:
               if (!TextUtils.isEmpty(element.mineralHardness)) {
                  // Hardness is stored as text, so only its decimal separator is localized; the
                  // number is not reformatted.
                  return Wrapper.localizeDecimalSeparator(getLocale(activity), element.mineralHardness);
               }

               return "-";
            case OxidationStates:
               if (!TextUtils.isEmpty(element.oxidationStates)) {
                  return element.oxidationStates;
               }

               return "-";
            case ElectronegativityAllredRochow:
               if (!Double.isNaN(element.electroNegativity)) {
                  return Wrapper.formatNumber(getLocale(activity), element.electroNegativity);
               }

               return "-";
            case ElectronegativityPauling:
               if (!Double.isNaN(element.electroNegativityPauling)) {
                  return Wrapper.formatNumber(getLocale(activity), element.electroNegativityPauling);
               }

               return "-";
            case CrystalStructureTypes:
               if (!TextUtils.isEmpty(element.structureType)) {
                  return element.structureType;
               }

               return "-";
            case AtomicRadius:
               if (!Double.isNaN(element.atomicRadius)) {
                  return Wrapper.formatNumberWithPattern(getLocale(activity), element.atomicRadius, pattern) + " " + element.atomicRadiusUnit;
               }

               return "-";
            case ElectronConfiguration:
               // This is the one case that leaves the switch; the electron-configuration check
               // after the switch handles it.
               break;
            // Every constant has its own case.
            default:
               return "-";
            case BasicState:
               // Emptiness is tested on groundState, but the separate groundStateHtml field is
               // what gets rendered.
               if (!TextUtils.isEmpty(element.groundState)) {
                  return Html.fromHtml(element.groundStateHtml);
               }

               return "-";
            case IonizationEnergy:
               Locale locale = getLocale(activity);
               // The " eV" suffix is fixed, and only the number follows the locale.
               return Double.isNaN(element.ionizationEnergy) ? "-" : Wrapper.formatNumber(locale, element.ionizationEnergy) + " eV";
            case PercentageMass:
               if (!TextUtils.isEmpty(element.percentageMassEarthCore)) {
                  // percentageMassEarthCore decides whether a value exists, while the HTML variant
                  // is localized and rendered.
                  return Html.fromHtml(Wrapper.localizeDecimalSeparator(getLocale(activity), element.percentageMassEarthCoreHtml));
               }

               return "-";
            case PositionMass:
               // Integer.MAX_VALUE marks an unknown position; other values are printed as plain
               // integers with the locale's digits.
               if (element.earthMantlePosition != Integer.MAX_VALUE) {
                  return String.format(getLocale(activity), "%d", element.earthMantlePosition);
               }

               return "-";
            case IsotopicComposition:
               if (!TextUtils.isEmpty(element.isotopicComposition)) {
                  // Newlines become <br> before Html.fromHtml, which would otherwise fold them
                  // into spaces. After the separator is localized, a hyphen with one or two digits
                  // just before "%" is raised, so "5-12%" becomes "5<sup>-12</sup>%".
                  String isotopic =  element.isotopicComposition.replaceAll("\n", "<br>");
                  isotopic = Wrapper.localizeDecimalSeparator(getLocale(activity), isotopic);
                  isotopic = isotopic.replaceAll("(-\\d{1,2})%", "<sup>$1</sup>%");
                  return Html.fromHtml(isotopic);
               }

               return "-";
            case StandardPotential:
               if (!TextUtils.isEmpty(element.standardPotential)) {
                  return Html.fromHtml(Wrapper.localizeDecimalSeparator(getLocale(activity), element.standardPotentialHtml));
               }

               return "-";
            case HalfLifeTime:
               // Unlike the other HTML cases, the HTML field itself is tested for emptiness.
               if (!TextUtils.isEmpty(element.halfLifeHtml)) {
                  return Html.fromHtml(element.halfLifeHtml);
               }

               return "-";
            case YearOfDiscovery:
               String yearDisplay = element.yearOfDiscoveryDisplay;
               // At most one replacement is made. A text containing "Chr" never gets its "ca."
               // replaced, so "ca. 3000 v. Chr." only has "v. Chr." swapped for the resource
               // string. With a null activity the text is returned unchanged.
               if (activity != null && yearDisplay.contains("Chr")) {
                  yearDisplay = yearDisplay.replace("v. Chr.", activity.getResources().getString(2131492911));
               } else if (activity != null && yearDisplay.contains("ca")) {
                  yearDisplay = yearDisplay.replace("ca.", activity.getResources().getString(2131492915));
               }

               return yearDisplay;
            case CountryOfDiscovery:
               if (!TextUtils.isEmpty(element.countryWhereDiscovered)) {
                  return element.countryWhereDiscovered;
               }

               return "-";
            case Discoverer:
               // Discoverers are ElementImage entries, and only their name fields are used, joined
               // one per line in array order.
               ElementImage[] discoverers = element.discoverers;
               if (discoverers != null && discoverers.length > 0) {
                  ArrayList names = new ArrayList();
                  int i = 0;

                  for (int j = discoverers.length; i < j; i++) {
                     ElementImage discoverer = discoverers[i];
                     names.add(discoverer.name);
                  }

                  return TextUtils.join("\n", names);
               }

               return "-";
         }

         // Electron configuration.
         if (!TextUtils.isEmpty(element.electronConfiguration)) {
            return Html.fromHtml(element.electronConfigurationHtml);
         }
      }

      // Reached for a null element, or for ElectronConfiguration when electronConfiguration is
      // empty.
      return "-";
   }
}
