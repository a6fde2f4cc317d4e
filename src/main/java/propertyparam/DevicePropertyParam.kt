package propertyparam

/** The device property dialog's input: the device, its properties and those already chosen. */
typealias DevicePropertyParam = devicemodel.DeviceState
