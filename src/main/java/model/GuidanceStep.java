package model;

/**
 * One step of a product's network guidance.
 */
public class GuidanceStep {
}
