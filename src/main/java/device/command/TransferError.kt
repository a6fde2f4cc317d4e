package device.command

// 错误处理
enum class TransferError
{
    // These values are what queryLength passes to its onFail callback in FileTransfer.
    COMMON,             // 常规错误
    NOT_CONNECT,        // 未连接
    NO_FILE_PATH,       // 找不到文件路径
    FILE_CHECK_FAIL,    // 文件校验失败
    DEVICE_REFUSE,      // 设备拒绝接收数据
    DEVICE_CANCELLED,   // 设备取消接收数据
    DEVICE_FAIL,        // 设备接收数据出错
    TIMEOUT             // 超时
}
