package model;

/**
 * One entry of a guidance's detail list.
 */
public class GuidanceDetailItem {
}
