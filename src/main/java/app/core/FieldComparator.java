/*
 * Orders ChemicalElement objects by the property in sortKey, ascending or descending. String
 * fields compare lexically with null handling. Numeric fields go through compareDoubles or
 * compareInts, which keep missing values (NaN or the int extremes) last in both directions. Any
 * tie, including two missing values, falls back to ascending atomic number.
 */
package app.core;

import java.util.Comparator;

import app.chemistry.ChemicalElement;
import app.chemistry.PropertyKey;

public final class FieldComparator implements Comparator {
    
    public final PropertyKey sortKey;
    public final boolean ascending;

    public FieldComparator(final PropertyKey sortKey, final boolean ascending) {
        this.sortKey = sortKey;
        this.ascending = ascending;
    }

    /**
     * NaN marks a missing value and sorts last in either direction; only real numbers are flipped
     * for descending. Example: descending, 5.0 vs NaN gives -1, and 2.0 vs 5.0 gives 1.
     */
    public static int compareDoubles(double left, double right, final boolean ascending) {
        if (Double.isNaN(left)) {
            return Double.isNaN(right) ? 0 : 1;
        }
        if (Double.isNaN(right)) {
            return -1;
        }
        return Double.compare(left, right) * (ascending ? 1 : -1);
    }

    // Integer.MAX_VALUE and Integer.MIN_VALUE mark missing values, which always sort last.
    public static int compareInts(final int left, final int right, final boolean ascending) {
        final boolean leftMissing = left == Integer.MAX_VALUE || left == Integer.MIN_VALUE;
        final boolean rightMissing = right == Integer.MAX_VALUE || right == Integer.MIN_VALUE;
        if (leftMissing) {
            return rightMissing ? 0 : 1;
        }
        if (rightMissing) {
            return -1;
        }
        // Example: descending, 3 vs 7 gives 1, while 3 vs Integer.MAX_VALUE gives -1 whatever the
        // direction.
        return Integer.compare(left, right) * (ascending ? 1 : -1);
    }
    
    @Override
    public final int compare(final Object left, final Object right) {
        // The raw Comparator casts both arguments, so anything other than a ChemicalElement throws
        // ClassCastException.
        final ChemicalElement leftElement = (ChemicalElement) left;
        final ChemicalElement rightElement = (ChemicalElement) right;
        
        int result = 0;
        
        // A key without a case falls through to the atomic-number tie-break.
        switch (this.sortKey) {
        	case designation: {
        		final String leftDesignation = leftElement.designation;
        		final String rightDesignation = rightElement.designation;
        		// A null designation sorts after a non-null one. The direction flip below
        		// also applies, so descending order puts nulls first, unlike the numeric fields.
        		if (leftDesignation != null) {
        			result = rightDesignation != null ? leftDesignation.compareTo(rightDesignation) : -1;
        		} else if (rightDesignation != null) {
        			result = 1;
        		}
        		result *= ascending ? 1 : -1;
        		break;
        	}
        	// The symbol uses the same null rules and direction flip as the designation.
        	case symbol: {
        		final String leftSymbol = leftElement.elementSymbol;
        		final String rightSymbol = rightElement.elementSymbol;
        		if (leftSymbol != null) {
        			result = rightSymbol != null ? leftSymbol.compareTo(rightSymbol) : -1;
        		} else if (rightSymbol != null) {
        			result = 1;
        		}
        		result *= ascending ? 1 : -1;
        		break;
        	}
        	case atomicNumber:
        		result = compareInts(leftElement.atomicNumber, rightElement.atomicNumber, ascending);
        		break;
        	case relativeAtomicMass:
        		result = compareDoubles(leftElement.relativeAtomicMass, rightElement.relativeAtomicMass, ascending);
        		break;
        	case density: {
        		// Densities given per litre are scaled down to compare with the other unit.
        		final double leftRaw = leftElement.density;
        		// NaN is left unchanged so it still counts as missing. Example: a raw 1.2 with a
        		// unit ending in "l" compares as 0.0012 against the other unit.
        		double leftDensity = !Double.isNaN(leftRaw) && leftElement.densityUnit != null && leftElement.densityUnit.endsWith("l") ?
        				leftRaw / 1000.0d : leftRaw;
        		final double rightRaw = rightElement.density;
        		final double rightDensity = !Double.isNaN(rightRaw) && rightElement.densityUnit != null && rightElement.densityUnit.endsWith("l") ?
        				rightRaw / 1000.0d : rightRaw;
        		result = compareDoubles(leftDensity, rightDensity, ascending);
        		break;
        	}
        	case meltingPoint:
        		result = compareDoubles(leftElement.meltingPoint, rightElement.meltingPoint, ascending);
        		break;
        	case boilingPoint:
        		result = compareDoubles(leftElement.boilingPoint, rightElement.boilingPoint, ascending);
        		break;
        	case electronegativityAllredRochow:
        		result = compareDoubles(leftElement.electroNegativity, rightElement.electroNegativity, ascending);
        		break;
        	case electronegativityPauling:
        		result = compareDoubles(leftElement.electroNegativityPauling, rightElement.electroNegativityPauling, ascending);
        		break;
        	case percentageMass:
        		result = compareDoubles(leftElement.percentageMassEarthCoreValue, rightElement.percentageMassEarthCoreValue, ascending);
        		break;
        	case positionMass:
        		result = compareInts(leftElement.earthMantlePosition, rightElement.earthMantlePosition, ascending);
        		break;
        	case yearOfDiscovery:
        		result = compareInts(leftElement.yearOfDiscovery, rightElement.yearOfDiscovery, ascending);
        		break;
        	default:
        		break;
        }
        
        // Equal keys, and two missing values, reach this tie-break.
        if (result == 0) {
        	// The tie-break always runs ascending, even in a descending sort, so elements with
        	// equal keys stay in atomic-number order.
        	result = compareInts(leftElement.atomicNumber, rightElement.atomicNumber, true);
        }
        
        return result;
    }
}
