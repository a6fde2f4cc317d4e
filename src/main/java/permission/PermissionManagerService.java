package permission;

/**
 * The permission manager's service, registered under "quec_permission_manager_service" by
 * QuecPermissionManagerRegister. The requests themselves go through {@link PermissionHelper}.
 */
public class PermissionManagerService {
}
